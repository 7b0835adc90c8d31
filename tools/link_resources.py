#!/usr/bin/env python3
"""Links the app's resources with Debian's aapt (v1) against the API 29 framework resources.

Usage: link_resources.py ROOT TARGET AAR_RES
  ROOT     the project root (src/main/res, src/main/assets, src/main/AndroidManifest.xml)
  TARGET   the build folder: writes resources.ap_, merged-assets/, generated-sources/r/ and
           test-classes/com/android/tools/test_config.properties (what Robolectric reads)
  AAR_RES  the libraries' unpacked resources (android-libs/target/aar-res, with order.txt)

App resources come first (the first match wins). The app R is com.telsaza.science.R with non-final nested
classes; each library package gets an R whose nested classes extend the app R's (transitive R classes).
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys

root, target, aar_res = sys.argv[1:4]
PACKAGE = "com.telsaza.science"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
main = os.path.join(root, "src", "main")
manifest = os.path.join(main, "AndroidManifest.xml")
app_res = os.path.join(main, "res")
app_assets = os.path.join(main, "assets")
libs = [l for l in open(os.path.join(aar_res, "order.txt")).read().split() if l]
r_dir = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.ap_")
assets = os.path.join(target, "merged-assets")


def fingerprint():
    digest = hashlib.sha1("\n".join(libs).encode())
    for top in (app_res, app_assets, manifest, os.path.abspath(__file__)):
        paths = [top] if os.path.isfile(top) else sorted(
            os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs)
        for p in paths:
            st = os.stat(p)
            digest.update(("%s %d %d\n" % (p, st.st_mtime_ns, st.st_size)).encode())
    return digest.hexdigest()


stamp = os.path.join(target, "resources.stamp")
print_ = fingerprint()
if os.path.exists(stamp) and open(stamp).read() == print_ and os.path.exists(apk):
    sys.exit(0)

shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
for top in [app_assets] + [os.path.join(aar_res, l, "assets") for l in libs]:
    for d, _, fs in os.walk(top):
        for f in fs:
            out = os.path.join(assets, os.path.relpath(os.path.join(d, f), top))
            if not os.path.exists(out):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copyfile(os.path.join(d, f), out)

shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
       "-I", FRAMEWORK, "-A", assets, "-J", r_dir, "--custom-package", PACKAGE, "-F", apk]
for res in [app_res] + [os.path.join(aar_res, l, "res") for l in libs]:
    if os.path.isdir(res):
        cmd += ["-S", res]
subprocess.run(cmd, check=True)

r_java = os.path.join(r_dir, *PACKAGE.split("."), "R.java")
text = open(r_java).read()
text = re.sub(r"public static final class (\w+) \{", r"public static class \1 {", text)
open(r_java, "w").write(text)
nested = re.findall(r"public static class (\w+) \{", text)

packages = set()
for l in libs:
    m = os.path.join(aar_res, l, "AndroidManifest.xml")
    if os.path.exists(m):
        found = re.search(r'package="([^"]+)"', open(m).read())
        if found and found.group(1) != PACKAGE:
            packages.add(found.group(1))
for pkg in sorted(packages):
    out = os.path.join(r_dir, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    body = "".join("    public static class %s extends %s.R.%s {}\n" % (n, PACKAGE, n) for n in nested)
    open(out, "w").write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
open(config, "w").write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                        "android_custom_package=%s\n" % (os.path.abspath(apk), os.path.abspath(manifest),
                                                        os.path.abspath(assets), PACKAGE))
open(stamp, "w").write(print_)
