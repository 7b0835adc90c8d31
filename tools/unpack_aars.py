#!/usr/bin/env python3
"""Unpacks the AARs that a library module lists (target/aars.txt, from dependency:build-classpath).

Each AAR's classes.jar and libs/*.jar go into target/classes (the first one wins, as on a class path);
its res/, assets/ and manifest go into target/aar-res/NN-name/, listed in order in target/aar-res/order.txt.
Debian's aapt (v1) needs three mends on those resource copies, done here.
"""
import io
import os
import re
import shutil
import sys
import zipfile

target = sys.argv[1]
listing = os.path.join(target, "aars.txt")
stamp = os.path.join(target, "aars.unpacked")
aars = [p for p in open(listing).read().strip().split(os.pathsep) if p]
if os.path.exists(stamp) and open(stamp).read() == "\n".join(aars):
    sys.exit(0)

classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")
shutil.rmtree(classes, ignore_errors=True)
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(classes)
os.makedirs(res_root)


def extract_jar(jar):
    for info in jar.infolist():
        name = info.filename
        if info.is_dir() or re.match(r"META-INF/.*\.(SF|RSA|DSA|MF)$", name):
            continue
        out = os.path.join(classes, name)
        if os.path.exists(out):
            continue
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(jar.read(info))


def mend(path):
    text = open(path, encoding="utf-8").read()
    if os.sep + "values" in path:
        text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
        text = re.sub(r'(<item type="id" name="[^"]*"\s*)/>', r"\1/>", text)
        text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]*)"', r'<attr name="\1"', text)
        text = re.sub(r'<attr\s+name="(android:[^"]*)"\s+format="[^"]*"', r'<attr name="\1"', text)
    else:
        text = re.sub(r'"@id/', '"@+id/', text)
    open(path, "w", encoding="utf-8").write(text)


order = []
for n, aar in enumerate(aars):
    name = "%03d-%s" % (n, os.path.basename(aar)[:-4])
    out = os.path.join(res_root, name)
    with zipfile.ZipFile(aar) as z:
        for info in z.infolist():
            entry = info.filename
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):

                with zipfile.ZipFile(io.BytesIO(z.read(info))) as jar:
                    extract_jar(jar)
            elif not info.is_dir() and (entry.startswith("res/") or entry.startswith("assets/")
                                        or entry == "AndroidManifest.xml" or entry == "R.txt"):
                dest = os.path.join(out, entry)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, "wb") as f:
                    f.write(z.read(info))
                if entry.startswith("res/") and entry.endswith(".xml"):
                    mend(dest)
    order.append(name)

open(os.path.join(res_root, "order.txt"), "w").write("\n".join(order) + "\n")
open(stamp, "w").write("\n".join(aars))
