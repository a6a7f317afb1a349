/*
 * Turns the project's AARs and res folder into three outputs from main, in a fixed order:
 * generated R sources, a packaged resource zip and a test properties file. Archives are unpacked,
 * and res folders are copied with rewrites into target/res-build. aapt then runs as a child
 * process over the copies, and only after it succeeds are the zip and the generated Java patched
 * in place. The type-id exchange runs twice, in opposite directions: on the app's public.xml
 * before aapt, and on aapt's outputs after it, so both runs must use the same pair.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The build's resource step, run by Maven before the sources compile
 * (java ResTool.java BASEDIR BUILD_DIR FRAMEWORK_RES; BUILD_DIR is Maven's target folder).
 *
 * 1. Unpacks the AARs that Maven copied to target/aar-files: classes.jar into target/classes, res to aapt
 *    (with the {@code <id>} tags that aapt 10 lacks written as {@code <item type="id">}); the test AARs'
 *    classes into target/test-classes. (target: BUILD_DIR)
 * 2. Runs Debian's aapt 10 over the app's res and the libraries' res: R sources for cydetec.link.lease and,
 *    through --extra-packages, for each library package and each R package the sources import, and the
 *    resource package that Robolectric loads (target/resources.ap_).
 * 3. The pinned R (com.cydetec.lease.common.R) has anim at type 0x01 and attr at 0x04, while aapt 10
 *    insists that attr is 0x01: aapt builds with the two type ids swapped in public.xml, and this tool swaps
 *    them back in the compiled table, the binary XML files and the generated R sources.
 * 4. Writes com/android/tools/test_config.properties for Robolectric.
 */
public class ResTool {
    /**
     * The exchanged pair is read by swapId, swapTypeId and the type-name swap in swapPackage; the
     * regex in swapIdsInText spells out 1 and 4 itself and does not follow these constants.
     */
    private static final int TYPE_A = 0x01;
    private static final int TYPE_B = 0x04;
    /** R packages the sources import besides the libraries' (com.cydetec.lease.common.R is a source file). */
    private static final String[] OWN_PACKAGES = {
            "cydetec.link.lease.collect", "com.zeus.ui", "com.cydetec.common.ui",
            "com.cydetec.photocollection", "com.prirevio.video_call", "com.cydetec.common.browser"};
    private static final String APP_PACKAGE = "cydetec.link.lease";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        Path framework = Paths.get(args[2]);
        Path build = target.resolve("res-build");
        // Cleared on each run because copyRes copies without REPLACE_EXISTING and would throw on
        // files left by an earlier run.
        deleteTree(build);

        // Insertion order is kept and duplicates are dropped, so a package shared by two AARs or
        // already in OWN_PACKAGES reaches aapt once; the six fixed entries keep the set non-empty.
        Set<String> packages = new LinkedHashSet<>(Arrays.asList(OWN_PACKAGES));
        List<Path> libraryRes = new ArrayList<>();
        for (Path aar : list(target.resolve("aar-files"))) {
            Path dir = unpack(aar, target.resolve("aar"));
            extractClasses(dir.resolve("classes.jar"), target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && !list(res).isEmpty()) {
                Path copy = build.resolve(dir.getFileName());
                copyRes(res, copy, false);
                libraryRes.add(copy);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) {
                packages.add(pkg);
            }
        }
        for (Path aar : list(target.resolve("aar-test-files"))) {
            Path dir = unpack(aar, target.resolve("aar-test"));
            extractClasses(dir.resolve("classes.jar"), target.resolve("test-classes"));
        }
        packages.remove(APP_PACKAGE);

        Path appRes = build.resolve("app");
        copyRes(base.resolve("src/main/res"), appRes, true);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // The app's res is the first -S folder; the library copies follow in the sorted order that
        // list returned, which also fixes the package order.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "-S", appRes.toString()));
        for (Path res : libraryRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO shows aapt's output on this process's console; a nonzero exit stops the tool
        // before anything is patched or the config is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        swapApk(apk);
        // The same digit swap, applied to every generated .java file, keeps the R constants in
        // line with the patched table, e.g. 0x7f040003 becomes 0x7f010003.
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path java : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                String text = new String(Files.readAllBytes(java), StandardCharsets.UTF_8);
                Files.write(java, swapIdsInText(text).getBytes(StandardCharsets.UTF_8));
            }
        }

        // Under test-classes the file is on the test classpath; its paths are absolute because
        // base and target were made absolute.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n").getBytes(StandardCharsets.UTF_8));
    }

    // ---- files ----

    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, e.g. a/b/c, then a/b, then a, so
            // every directory is empty when it is deleted.
            for (Path p : s.sorted((x, y) -> y.compareTo(x)).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }

    private static Path unpack(Path aar, Path into) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        Path done = dir.resolve(".unpacked");
        // The marker is written only after unzip returns, so a finished folder is reused on later
        // runs, while an interrupted one lacks the marker and is unpacked again over itself.
        if (Files.exists(done)) {
            return dir;
        }
        unzip(Files.newInputStream(aar), dir);
        Files.write(done, new byte[0]);
        return dir;
    }

    private static void extractClasses(Path jar, Path into) throws IOException {
        if (Files.exists(jar)) {
            unzip(Files.newInputStream(jar), into);
        }
    }

    private static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            // In the test below, && binds tighter than ||: directory entries are always skipped
            // (createDirectories makes the folders), and META-INF entries are skipped unless they
            // end in .kotlin_module.
            while ((e = zip.getNextEntry()) != null) {
                // a library's .kotlin_module names its Kotlin file facades (top-level functions)
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module")) {
                    continue;
                }
                // An entry whose normalized path leaves into, such as ../x, is skipped.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        // The first package="..." in the raw text wins, e.g. package="a.b.c" gives a.b.c; a
        // missing file or no match returns null, and the caller then adds nothing.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    /** Copies a res folder; values files get {@code <id>} rewritten, public.xml gets its types swapped. */
    private static void copyRes(Path from, Path to, boolean app) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(out);
                    continue;
                }
                // Only .xml files directly inside a folder named values or values-something are
                // rewritten; all other files are copied byte for byte.
                if (p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")) {
                    String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                    // Matches only the self-closing form with name as the sole double-quoted
                    // attribute: <id name="foo"/> becomes <item type="id" name="foo" />.
                    text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\" />");
                    // Only the app's public.xml gets its 0x7f01xxxx and 0x7f04xxxx ids exchanged,
                    // so aapt builds with the pair swapped; library res is left alone.
                    if (app && p.getFileName().toString().equals("public.xml")) {
                        text = swapIdsInText(text);
                    }
                    Files.write(out, text.getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(p, out);
                }
            }
        }
    }

    // ---- the type swap ----

    static int swapId(int id) {
        // Bits 16 to 23 hold the type. 0x7f010005 has type 0x01: masking with 0xff00ffff gives
        // 0x7f000005, and or-ing 0x04 << 16 gives 0x7f040005. Ids outside package 0x7f, and all
        // other types, return unchanged.
        if ((id >>> 24) != 0x7f) {
            return id;
        }
        int type = (id >>> 16) & 0xff;
        if (type == TYPE_A) {
            return (id & 0xff00ffff) | (TYPE_B << 16);
        }
        if (type == TYPE_B) {
            return (id & 0xff00ffff) | (TYPE_A << 16);
        }
        return id;
    }

    static String swapIdsInText(String text) {
        // Matches the literal 0x7f0, then 1 or 4, then four hex digits, and swaps only that digit:
        // 0x7f040012 becomes 0x7f010012.
        Matcher m = Pattern.compile("0x7f0([14])([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static void swapApk(Path apk) throws IOException {
        // The zip is rebuilt in memory and written back after the input is closed, so the file is
        // never overwritten while it is still being read.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                byte[] data = readAll(in);
                if (e.getName().equals("resources.arsc")) {
                    swapTable(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                } else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 0x03 && data[1] == 0x00) {
                    swapXml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry n = new ZipEntry(e.getName());
                // ZipOutputStream needs the size and CRC before a STORED entry, so they are
                // computed from the patched bytes; other entries get the default DEFLATED method
                // and are recompressed.
                if (e.getMethod() == ZipEntry.STORED) {
                    n.setMethod(ZipEntry.STORED);
                    n.setSize(data.length);
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.write(apk, bytes.toByteArray());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void swapRef(ByteBuffer b, int pos) {
        b.putInt(pos, swapId(b.getInt(pos)));
    }

    /** A Res_value at pos: references and attribute references are swapped. */
    private static void swapValue(ByteBuffer b, int pos) {
        // Reads the data type byte at +3 and the 4-byte data at +4; data of the four listed types
        // is treated as an id and passed through swapId.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            swapRef(b, pos + 4);
        }
    }

    private static int swapTypeId(int id) {
        return id == TYPE_A ? TYPE_B : id == TYPE_B ? TYPE_A : id;
    }

    private static void swapTable(ByteBuffer b) {
        // The size at +4 bounds the walk, which starts past the header size given at +2 and skips
        // chunks by their own size; only a 0x0200 chunk whose int at +8 is 0x7f is patched.
        int size = b.getInt(4);
        int pos = b.getShort(2) & 0xffff;
        while (pos < size) {
            int type = b.getShort(pos) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            if (type == 0x0200 && b.getInt(pos + 8) == 0x7f) {
                swapPackage(b, pos);
            }
            pos += chunkSize;
        }
    }

    private static void swapPackage(ByteBuffer b, int pkg) {
        int header = b.getShort(pkg + 2) & 0xffff;
        int end = pkg + b.getInt(pkg + 4);
        int typeStrings = pkg + b.getInt(pkg + 12 + 256);
        // the type names are indexed by type id - 1: swap the offsets of the two names
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // With 1 and 4, the ints at offsets+0 and offsets+12 trade places.
        int a = b.getInt(offsets + 4 * (TYPE_A - 1));
        b.putInt(offsets + 4 * (TYPE_A - 1), b.getInt(offsets + 4 * (TYPE_B - 1)));
        b.putInt(offsets + 4 * (TYPE_B - 1), a);

        int pos = pkg + header;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            int chunkHeader = b.getShort(pos + 2) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            // A 0x0202 chunk only has its type byte at +8 exchanged.
            if (type == 0x0202) {
                b.put(pos + 8, (byte) swapTypeId(b.get(pos + 8) & 0xff));
            } else if (type == 0x0201) {
                // A 0x0201 chunk has its type byte swapped. It holds an entry count at +12, an
                // entries start (relative to the chunk) at +16, and count 4-byte offsets after its
                // header; an offset of -1 means no entry.
                b.put(pos + 8, (byte) swapTypeId(b.get(pos + 8) & 0xff));
                int count = b.getInt(pos + 12);
                int entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(pos + chunkHeader + 4 * i);
                    if (off == -1) {
                        continue;
                    }
                    int e = entries + off;
                    int entrySize = b.getShort(e) & 0xffff;
                    int flags = b.getShort(e + 2) & 0xffff;
                    // With flag 0x0001, the entry holds a parent id at +8 and a pair count at +12,
                    // and that many 12-byte pairs follow its header, each a name id then a
                    // Res_value; otherwise one Res_value follows the header.
                    if ((flags & 0x0001) != 0) {
                        swapRef(b, e + 8);
                        int maps = b.getInt(e + 12);
                        for (int m = 0; m < maps; m++) {
                            int map = e + entrySize + 12 * m;
                            swapRef(b, map);
                            swapValue(b, map + 4);
                        }
                    } else {
                        swapValue(b, e + entrySize);
                    }
                }
            }
            pos += chunkSize;
        }
    }

    private static void swapXml(ByteBuffer b) {
        int size = b.getInt(4);
        int pos = b.getShort(2) & 0xffff;
        while (pos < size) {
            int type = b.getShort(pos) & 0xffff;
            int header = b.getShort(pos + 2) & 0xffff;
            int chunkSize = b.getInt(pos + 4);
            // A 0x0180 chunk is read as 4-byte ids filling it after its header.
            if (type == 0x0180) {
                for (int p = pos + header; p < pos + chunkSize; p += 4) {
                    swapRef(b, p);
                }
            } else if (type == 0x0102) {
                // For 0x0102, the part after the header gives the attribute start at +8, the size
                // at +10 and the count at +12; each attribute's Res_value is 12 bytes in.
                int ext = pos + header;
                int start = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) {
                    swapValue(b, ext + start + attrSize * i + 12);
                }
            } else if (type == 0x0104) {
                // A 0x0104 chunk holds one Res_value 4 bytes past its header.
                swapValue(b, pos + header + 4);
            }
            pos += chunkSize;
        }
    }
}
