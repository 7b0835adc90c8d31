/*
 * Robolectric tests for the asset-pack classes: the AssetPackComponent object graph,
 * AssetPackManager.setActive, ZipExtractionStream with its SliceWriter, ZipHeaderParser,
 * PackFileFilter and PackChunk.isLastChunk. Archives are built in memory by put, which writes the
 * sizes and CRC into each local header, so every entry's length is known from its header. The
 * extraction test feeds the same archive whole, one byte at a time and in 7-byte pieces. Each
 * time, stored files must be written out and everything else must land in numbered slices that,
 * merged in order with the extracted contents, rebuild the archive byte for byte.
 */
package app.oblanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.play.core.assetpacks.DeferredPackManager;
import com.google.android.play.core.assetpacks.PackService;
import com.google.android.play.core.assetpacks.SliceWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetPackJobsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static final byte[] ALPHA = "alpha".getBytes(StandardCharsets.UTF_8);
    private static final byte[] GAMMA = "gamma".getBytes(StandardCharsets.UTF_8);

    /**
     * Each call builds a new component, so identity checks in one test never see another test's
     * objects.
     */
    private AssetPackComponent newComponent() {
        return new AssetPackComponent(new AppContext(ApplicationProvider.getApplicationContext()));
    }

    @Test
    public void componentGivesOneSharedManagerOverOneGraph() {
        AssetPackComponent component = newComponent();
        AssetPackManager manager = component.assetPackManagerProvider.get();
        assertSame(manager, component.assetPackManagerProvider.get());
        assertSame(component.packStoreProvider.get(), manager.packStore);
        // Both delegates are bound: the state store is the deferred manager, the module the listener's.
        assertSame(component.deferredRef.get(), manager.stateStore);
        assertSame(component.listenerRef.get(), manager.moduleProvider.get());
        PackService service = component.serviceProvider.get();
        assertSame(service, manager.stateStore.service);
        assertSame(component.packFileProvider.get(), service.packFiles);
        assertSame(component.updaterProvider.get(), service.updater);
        assertSame(component.extractionProvider.get(), service.queue);
        assertSame(component.notifierProvider.get(), service.notifier);
        assertSame(component.verifierProvider.get(), service.verifier);
        assertSame(component.pipelineProvider.get(), service.pipeline);
        assertSame(manager.moduleProvider.get(), service.module.get());
        assertSame(component.executorProvider.get(), manager.executorProvider.get());
        // A second component builds a graph of its own.
        assertFalse(newComponent().assetPackManagerProvider.get() == manager);
    }

    @Test
    public void setActiveQueuesTheTaskOnlyWhenSwitchedOnWithNothingPending() {
        AssetPackComponent component = newComponent();
        // The cast relies on the component binding its deferred manager as a DeferredPackManager,
        // which exposes active, pending and updates to the test.
        DeferredPackManager store = (DeferredPackManager) component.deferredRef.get();
        List<Runnable> queued = new ArrayList<>();
        AtomicInteger executorLookups = new AtomicInteger();
        AtomicInteger moduleLookups = new AtomicInteger();
        // Built by hand with counting lazy providers, so the test can see when the executor and
        // the module are first looked up; the executor only collects tasks in queued and never
        // runs them.
        AssetPackManager manager = new AssetPackManager(component.packStoreProvider.get(),
                inject.Providers.lazy(() -> {
                    moduleLookups.incrementAndGet();
                    return (StateModule) component.listenerRef.get();
                }), store,
                inject.Providers.lazy(() -> {
                    executorLookups.incrementAndGet();
                    return (Executor) queued::add;
                }));

        // Switching off looks up no executor and queues nothing.
        manager.setActive(false);
        assertFalse(store.active);
        assertEquals(0, executorLookups.get());
        assertTrue(queued.isEmpty());

        // Switching on with nothing pending queues one task, and the module is looked up only when
        // that task runs, not when it is queued.
        manager.setActive(true);
        assertTrue(store.active);
        assertEquals(1, queued.size());
        assertEquals(0, moduleLookups.get());
        queued.get(0).run();
        assertEquals(1, moduleLookups.get());

        // With a state pending, switching on again queues nothing more and looks up no further
        // executor, and updates ends at 3.
        store.pending = "pack state";
        manager.setActive(true);
        assertTrue(store.active);
        assertEquals(1, queued.size());
        assertEquals(1, executorLookups.get());
        assertEquals(3, store.updates);
    }

    @Test
    public void streamExtractsStoredFilesAndHandsTheRestToTheSinkWholeOrInChunks() throws IOException {
        // A repeating 0 to 6 pattern, so the deflated b.bin is far smaller than its 3000 bytes.
        byte[] big = new byte[3000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i % 7);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "a.txt", ALPHA, true);
            // A directory entry with no data: its header gets a slice of its own.
            put(zip, "dir/", new byte[0], true);
            put(zip, "b.bin", big, false);
            put(zip, "dir/c.txt", GAMMA, true);
        }
        byte[] archive = bytes.toByteArray();
        // The output must not depend on where a write splits a header, so the archive is fed
        // whole, then one byte at a time, then in 7-byte pieces.
        for (int chunk : new int[] {archive.length, 1, 7}) {
            File out = new File(temp.newFolder(), "out");
            File slices = temp.newFolder();
            ZipExtractionStream stream = new ZipExtractionStream(out, new SliceWriter(slices));
            for (int i = 0; i < archive.length; i += chunk) {
                // Math.min trims the final piece: with chunk 7 and an archive of 7n+3 bytes, the
                // last write carries 3 bytes.
                stream.write(archive, i, Math.min(chunk, archive.length - i));
            }
            assertArrayEquals(ALPHA, Files.readAllBytes(new File(out, "a.txt").toPath()));
            assertArrayEquals(GAMMA, Files.readAllBytes(new File(out, "dir/c.txt").toPath()));
            // Deflated entries are not extracted; b.bin exists only in slice 2, exactly as stored
            // in the archive.
            assertFalse(new File(out, "b.bin").exists());
            // A plain string sort is enough because the indexes 0 to 4 are single digits; 10.slice
            // would sort before 2.slice.
            String[] names = slices.list(PackFileFilter.instance);
            Arrays.sort(names);
            assertEquals(Arrays.asList("0.slice", "1.slice", "2.slice", "3.slice", "4.slice"), Arrays.asList(names));
            // Slices (a.txt's header, dir/'s header, b.bin whole, c.txt's header, the central directory on)
            // and the extracted contents put back in order give the archive again.
            ByteArrayOutputStream rebuilt = new ByteArrayOutputStream();
            rebuilt.write(slice(slices, 0));
            rebuilt.write(ALPHA);
            rebuilt.write(slice(slices, 1));
            rebuilt.write(slice(slices, 2));
            rebuilt.write(slice(slices, 3));
            rebuilt.write(GAMMA);
            rebuilt.write(slice(slices, 4));
            assertArrayEquals("chunk " + chunk, archive, rebuilt.toByteArray());
        }
    }

    @Test
    public void streamRefusesAnEntryOutsideTheOutputFolderBeforeCreatingIt() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "../evil.txt", ALPHA, true);
        }
        File parent = temp.newFolder();
        File out = new File(parent, "out");
        try {
            new ZipExtractionStream(out, new SliceWriter(temp.newFolder())).write(bytes.toByteArray());
            // Reached only if write returned without an exception.
            fail("entry outside the output folder accepted");
        } catch (IOException expected) {
            assertFalse(new File(parent, "evil.txt").exists());
            assertFalse(out.exists());
        }
    }

    @Test
    public void parserWaitsForWholeHeadersAndReportsTheEndOfTheEntries() {
        ZipHeaderParser parser = new ZipHeaderParser();
        // An empty archive starts with the end record: four bytes make its header.
        byte[] end = {0x50, 0x4b, 0x05, 0x06, 0, 0};
        // Three bytes are not a whole header, so parse returns -1 and keeps them; the call that
        // brings the fourth byte returns 1, and the header is then available.
        assertEquals(-1, parser.parse(end, 0, 3));
        assertEquals(1, parser.parse(end, 3, 3));
        ZipEntryHeader header = parser.nextHeader();
        assertTrue(header.isEndOfArchive);
        // headerBytes holds only the four header bytes, not the two zeros after them.
        assertArrayEquals(new byte[] {0x50, 0x4b, 0x05, 0x06}, header.headerBytes);
    }

    @Test
    public void filterAcceptsExactlyTheSliceNamesAndChunkKnowsTheLastOne() {
        // Only digits followed by exactly ".slice" pass; a letter stem, a letter prefix, an extra
        // suffix or an empty name are refused, and the null directory shows the directory is not
        // needed.
        for (String name : new String[] {"0.slice", "12.slice"}) {
            assertTrue(name, PackFileFilter.instance.accept(null, name));
        }
        for (String name : new String[] {"a.slice", "1.slice.tmp", "x1.slice", "1.slices", ""}) {
            assertFalse(name, PackFileFilter.instance.accept(null, name));
        }
        // isLastChunk holds when index equals count - 1: 2 of 3 and 0 of 1 are last, 1 of 3 is
        // not, and 3 of 3 lies past the end.
        assertTrue(chunk(2, 3).isLastChunk());
        assertFalse(chunk(1, 3).isLastChunk());
        assertFalse(chunk(3, 3).isLastChunk());
        assertTrue(chunk(0, 1).isLastChunk());
    }

    private static PackChunk chunk(int index, int count) {
        // Only the index and count arguments vary; the other arguments are fixed.
        return new PackChunk(0, "pack", 0, 10L, "file", 0, index, count, 0L, 0, null);
    }

    private static byte[] slice(File dir, int index) throws IOException {
        return Files.readAllBytes(new File(dir, index + ".slice").toPath());
    }

    /** Adds an entry with its sizes in the local header (no data descriptor), stored or deflated. */
    private static void put(ZipOutputStream zip, String name, byte[] data, boolean stored) throws IOException {
        // ZipOutputStream needs the size, compressed size and CRC before putNextEntry to write
        // them into the local header; without them it writes a data descriptor for a deflated
        // entry and refuses a stored one.
        ZipEntry entry = new ZipEntry(name);
        CRC32 crc = new CRC32();
        crc.update(data);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        if (stored) {
            entry.setMethod(ZipEntry.STORED);
            entry.setCompressedSize(data.length);
        } else {
            // Raw deflate at the default level, matching what ZipOutputStream writes, so the
            // precomputed compressed size agrees with it and closeEntry accepts the entry.
            Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
            deflater.setInput(data);
            deflater.finish();
            byte[] buffer = new byte[4096];
            int size = 0;
            // Compresses until all input is used and only counts the bytes; the buffer's contents
            // are thrown away.
            while (!deflater.finished()) {
                size += deflater.deflate(buffer);
            }
            entry.setMethod(ZipEntry.DEFLATED);
            entry.setCompressedSize(size);
        }
        zip.putNextEntry(entry);
        // The uncompressed data is written, and ZipOutputStream deflates it itself for a deflated
        // entry.
        zip.write(data);
        zip.closeEntry();
    }
}
