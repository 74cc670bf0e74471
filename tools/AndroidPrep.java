/*
 * Turns the key=value arguments into the shared map a, resolved by p against base, and runs the
 * steps in a fixed order, each reading what an earlier one wrote. unzipAars fills the AAR
 * directories that unpackClasses and libraryRes read, libraryRes and extApk feed aapt, and aapt
 * deletes r.stamp so that compileR rebuilds the R classes it generated. Most steps skip their work
 * when a stamp file, a directory or an output already exists and matches, so a repeat run only
 * redoes what changed. A failing tool or compiler ends the run with a RuntimeException.
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android build steps that Maven has no plugin for. Run with the JDK's source launcher:
 *   java tools/AndroidPrep.java key=value ...
 * Steps:
 *  1. sync src/main/java -> target/filtered-src minus the paths/globs listed in an excludes file
 *  2. unpack classes.jar + libs/*.jar of every unpacked AAR into target/classes (main) or target/test-classes (test)
 *  3. prepare AAR res dirs for aapt1 (expand aapt2-only <macro> resources)
 *  4. build a stub "android" package apk holding the public resources of API 35 that the API 29
 *     framework-res.apk lacks (android:lStar, @android:color/system_*, ...), with their real IDs
 *  5. aapt package: R.java for the app and every library package + the resource apk Robolectric loads
 *  6. compile the R.java files into target/classes (so kotlinc/javac see them as classes)
 *  7. write com/android/tools/test_config.properties into target/test-classes
 */
public class AndroidPrep {
    /**
     * All key=value arguments, shared by every step; only basedir and aapt have defaults, so a
     * step whose key was not given fails with a NullPointerException on the null value.
     */
    static Map<String, String> a = new HashMap<>();
    static Path base;

    /**
     * An absolute value stays as given, since resolve returns an absolute argument unchanged, and
     * normalize drops . and .. segments, e.g. basedir=/w and out=../o give /o.
     */
    static Path p(String key) { return base.resolve(a.get(key)).normalize(); }

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so a value may itself hold '='; an argument with no '=' makes
        // indexOf return -1 and substring throw. A repeated key keeps its last value.
        for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
        // Made absolute so that every path from p is absolute too, which relativize in the log
        // lines needs.
        base = Paths.get(a.getOrDefault("basedir", ".")).toAbsolutePath();
        long t0 = System.currentTimeMillis();
        syncSources();
        // The AARs must be unpacked before unpackClasses and libraryRes read their directories,
        // and aapt must run before compileR, which compiles what it generated.
        unzipAars(p("aarMain"));
        unzipAars(p("aarTest"));
        unpackClasses(p("aarMain"), p("classes"));
        unpackClasses(p("aarTest"), p("testClasses"));
        List<Path[]> libs = libraryRes(p("aarMain"));
        Path ext = extApk();
        aapt(libs, ext);
        compileR();
        testConfig();
        System.out.println("[AndroidPrep] done in " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---------- 1. source sync with excludes ----------
    static void syncSources() throws IOException {
        Path dst = p("filteredSrc");
        List<PathMatcher> ex = new ArrayList<>();
        Path exFile = p("excludes");
        if (Files.exists(exFile)) {
            for (String l : Files.readAllLines(exFile)) {
                l = l.replaceAll("#.*", "").trim();
                if (l.isEmpty()) continue;
                ex.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
            }
        }
        Set<Path> keep = new HashSet<>();
        int copied = 0, skipped = 0;
        // src is a comma-separated list of roots, all copied into the same filteredSrc tree by
        // relative path; a root that is not a directory is passed over without error.
        for (String root : a.get("src").split(",")) {
            Path src = base.resolve(root).normalize();
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> st = Files.walk(src)) {
                for (Path f : (Iterable<Path>) st.filter(Files::isRegularFile)::iterator) {
                    Path rel = src.relativize(f);
                    if (ex.stream().anyMatch(m -> m.matches(rel))) { skipped++; continue; }
                    Path t = dst.resolve(rel);
                    keep.add(t);
                    // A file is copied when the target is missing or differs in modification time
                    // or size; COPY_ATTRIBUTES carries the source's time over, so on the next run
                    // an unchanged file compares equal and is not copied again.
                    if (!Files.exists(t) || Files.getLastModifiedTime(t).compareTo(Files.getLastModifiedTime(f)) != 0
                            || Files.size(t) != Files.size(f)) {
                        Files.createDirectories(t.getParent());
                        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                        copied++;
                    }
                }
            }
        }
        // Deletes each file under filteredSrc that no source produced this run, such as one since
        // excluded or removed; directories left empty stay in place.
        if (Files.exists(dst)) {
            try (Stream<Path> st = Files.walk(dst)) {
                for (Path f : (Iterable<Path>) st.filter(Files::isRegularFile)::iterator)
                    if (!keep.contains(f)) Files.delete(f);
            }
        }
        System.out.println("[AndroidPrep] sources: " + keep.size() + " kept (" + copied + " copied), " + skipped + " excluded");
    }

    // ---------- 2. AARs ----------
    /** dir/x-1.0.aar -> dir/x-1.0/ (classes.jar, libs/, res/, assets/, AndroidManifest.xml) */
    static void unzipAars(Path dir) throws Exception {
        // A missing directory is a no-op, so an absent AAR folder is allowed here.
        if (!Files.isDirectory(dir)) return;
        List<Path> aars;
        try (Stream<Path> st = Files.list(dir)) { aars = st.filter(f -> f.toString().endsWith(".aar")).collect(Collectors.toList()); }
        Set<Path> want = new HashSet<>();
        for (Path aar : aars) {
            // Each AAR unpacks into a sibling directory named after the file without .aar, e.g.
            // core-1.9.0.aar into core-1.9.0/; an existing directory counts as already unpacked,
            // so a changed AAR under the same name is only reread after its directory is removed.
            Path d = dir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            want.add(d);
            if (Files.isDirectory(d)) continue;
            try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jetified(aar))))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory() || !(n.equals("classes.jar") || n.startsWith("libs/") || n.startsWith("res/")
                            || n.startsWith("assets/") || n.equals("AndroidManifest.xml"))) continue;
                    Path t = d.resolve(n).normalize();
                    Files.createDirectories(t.getParent());
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Created even when no entry was extracted, so the next run counts the AAR as
            // unpacked.
            Files.createDirectories(d);
        }
        // Any subdirectory not named after a current AAR is deleted, whatever it holds.
        try (Stream<Path> st = Files.list(dir)) {   // drop dirs of AARs no longer listed
            for (Path d : (Iterable<Path>) st.filter(Files::isDirectory)::iterator) if (!want.contains(d)) deleteTree(d);
        }
    }

    /** An AAR built against the old support library (android.support.*) has its references moved to androidx by
     *  Google's Jetifier (jars in the "jetifier" dir), as the Android Gradle plugin does with android.enableJetifier. */
    static Path jetified(Path aar) throws Exception {
        // The jetified copy goes to out/jetified under the AAR's own name and is rewritten each
        // time unzipAars needs this AAR, which happens only while its unpacked directory is
        // absent.
        if (!usesSupportLibrary(aar)) return aar;
        Path out = p("out").resolve("jetified").resolve(aar.getFileName());
        Files.createDirectories(out.getParent());
        List<URL> urls = new ArrayList<>();
        // Every file in the jetifier directory goes on the class path of a fresh loader whose
        // parent is the platform loader, so the processor's classes come only from those jars;
        // they are not on the launcher's class path, hence the reflection throughout.
        try (Stream<Path> st = Files.list(p("jetifier"))) { for (Path j : (Iterable<Path>) st::iterator) urls.add(j.toUri().toURL()); }
        ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Class<?> parser = cl.loadClass("com.android.tools.build.jetifier.core.config.ConfigParser");
        // ConfigParser is reached through its static INSTANCE field and Processor's factory
        // through its Companion object, the shapes Kotlin gives an object and a companion.
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> proc = cl.loadClass("com.android.tools.build.jetifier.processor.Processor");
        Object companion = proc.getField("Companion").get(null);
        // getMethod looks methods up by exact parameter types, so jars whose signatures differ
        // make it throw NoSuchMethodException.
        Object processor = companion.getClass().getMethod("createProcessor3", cl.loadClass("com.android.tools.build.jetifier.core.config.Config"),
                boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class)
                .invoke(companion, config, false, false, true, false, false, null);
        // The FileMapping pairs the input AAR with out, the file this method returns for unzipAars
        // to read.
        Object mapping = cl.loadClass("com.android.tools.build.jetifier.processor.FileMapping")
                .getConstructor(File.class, File.class).newInstance(aar.toFile(), out.toFile());
        proc.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, Set.of(mapping), true, false);
        System.out.println("[AndroidPrep] jetified " + aar.getFileName());
        return out;
    }

    /** classes.jar names android.support types and no androidx ones */
    static boolean usesSupportLibrary(Path aar) throws IOException {
        // classes.jar is read fully into memory because a jar nested in the AAR can only be
        // scanned as a stream of its own; an AAR with no classes.jar counts as not using the
        // support library.
        byte[] jar = null;
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) if (e.getName().equals("classes.jar")) { jar = z.readAllBytes(); break; }
        }
        if (jar == null) return false;
        boolean support = false;
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // ISO-8859-1 maps each byte to one char, so ASCII package names in a class file
                // can be found with contains on the raw bytes.
                String c = new String(z.readAllBytes(), StandardCharsets.ISO_8859_1);
                // Any class naming androidx makes the whole jar count as migrated and ends the
                // scan; otherwise the result is true only if some class names android/support.
                if (c.contains("androidx/")) return false;
                support |= c.contains("android/support/");
            }
        }
        return support;
    }

    /**
     * The stamp holds the sorted list of jar paths, so the merge is redone only when that list
     * changes, as when an AAR is added, removed or renamed with a new version; the jars' contents
     * are not part of it.
     */
    static void unpackClasses(Path aarDir, Path out) throws IOException {
        if (!Files.isDirectory(aarDir)) return;
        Path stamp = out.resolve("META-INF/aar-classes." + aarDir.getFileName() + ".stamp");
        List<Path> jars = new ArrayList<>();
        // Depth 3 reaches aarDir/x/classes.jar at depth 2 and aarDir/x/libs/y.jar at depth 3; a
        // jar is taken when it is named classes.jar or sits directly in a libs folder.
        try (Stream<Path> st = Files.walk(aarDir, 3)) {
            st.filter(f -> f.toString().endsWith(".jar") && (f.getFileName().toString().equals("classes.jar")
                    || f.getParent().getFileName().toString().equals("libs"))).sorted().forEach(jars::add);
        }
        String sig = jars.stream().map(Path::toString).collect(Collectors.joining("\n"));
        if (Files.exists(stamp) && Files.readString(stamp).equals(sig)) return;
        for (Path j : jars) {
            try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(j)))) {
                // Entries are copied with REPLACE_EXISTING, so when two jars hold the same class
                // the one later in the sorted list wins.
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    String n = e.getName();
                    // && binds tighter than ||, so this skips directories, the jar manifest and
                    // META-INF signature files ending in .SF or .RSA, which each describe a single
                    // jar.
                    if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA")))
                        continue;
                    Path t = out.resolve(n);
                    Files.createDirectories(t.getParent());
                    Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createDirectories(stamp.getParent());
        // Written only after every jar was copied, so a run that fails part way repeats the merge.
        Files.writeString(stamp, sig);
        System.out.println("[AndroidPrep] unpacked " + jars.size() + " AAR jars into " + base.relativize(out));
    }

    // ---------- 3. library res dirs ----------
    /** returns [resDir, packageName-as-Path-string] pairs */
    static List<Path[]> libraryRes(Path aarDir) throws Exception {
        List<Path[]> out = new ArrayList<>();
        Path fixedRoot = p("out").resolve("res-fixed");
        List<Path> dirs;
        // Sorted so that the -S order and the aapt signature stay the same between runs.
        try (Stream<Path> st = Files.list(aarDir)) { dirs = st.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path d : dirs) {
            Path res = d.resolve("res"), man = d.resolve("AndroidManifest.xml");
            if (!Files.isDirectory(res) || !Files.exists(man)) continue;
            // An AAR whose res holds no regular file, or whose manifest has no package="..."
            // attribute, is left out of the aapt call.
            try (Stream<Path> st = Files.walk(res)) { if (st.noneMatch(Files::isRegularFile)) continue; }
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
            if (!m.find()) continue;
            // The package name travels as a one-segment Path whose toString is the name itself,
            // e.g. androidx.core; aapt turns it back into a string.
            out.add(new Path[]{fixRes(res, fixedRoot.resolve(d.getFileName())), Paths.get(m.group(1))});
        }
        return out;
    }

    /**
     * Make an AAR's res readable by aapt1 (the AARs are built for aapt2):
     *  - <macro> (Material 1.7+): inline @macro/x references, drop the definitions
     *  - <id name="x"/> shorthand -> <item type="id" name="x"/>
     *  - the same <attr> twice in one <declare-styleable> (constraintlayout): keep the first
 *  - format="" on android: attrs in a styleable; "@id/x" before "@+id/x" in a layout
     * Returns the original dir when nothing needed changing, else a fixed copy.
     */
    static Path fixRes(Path res, Path fixed) throws Exception {
        // First pass: macros come only from files in values* folders, a later definition of a name
        // overwriting an earlier one; the body is trimmed, and a body holding '<' does not match.
        Map<String, String> macros = new HashMap<>();
        Pattern mp = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> values = new ArrayList<>();
        try (Stream<Path> st = Files.walk(res)) { st.filter(f -> f.toString().endsWith(".xml")).forEach(values::add); }
        for (Path f : values) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = mp.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        Pattern idTag = Pattern.compile("<id name=\"([^\"]+)\"\s*(/>|>\\s*</id>)");
        Pattern styleable = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
        Pattern attr = Pattern.compile("\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?/>");
        Map<Path, String> changed = new LinkedHashMap<>();
        for (Path f : values) {
            String s0 = Files.readString(f), s = s0;
            if (!macros.isEmpty()) {
                // Definitions are removed from every file, and references are replaced for up to
                // 10 rounds so a macro naming another macro resolves too, e.g. a = @macro/b and b
                // = ?attr/x give ?attr/x after two rounds; an unknown name stays as @macro/name
                // and the bound ends the loop.
                s = mp.matcher(s).replaceAll("");
                for (int i = 0; i < 10 && s.contains("@macro/"); i++)
                    s = ref.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group(0))));
            }
            // Outside values folders every attribute value starting "@id/ becomes "@+id/,
            // references to ids declared in other files included.
            if (!f.getParent().getFileName().toString().startsWith("values")) {
                s = s.replace("\"@id/", "\"@+id/");   // aapt1 rejects @id/x before the @+id/x that declares it
            } else {
                s = idTag.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // <dimen>30%</dimen> (aapt2 only) -> a fraction-typed dimen item
                s = s.replaceAll("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // aapt1 takes <attr format=".." name="android:x"/> as a redefinition of android:x
                s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                // Each styleable body is rebuilt: the first self-closing <attr> of a name is kept
                // and later ones are dropped with their leading whitespace; an <attr> with child
                // elements never matches and is always kept, and seen starts fresh per styleable,
                // so one attr in two styleables survives in both.
                Matcher sm = styleable.matcher(s);
                StringBuilder sb = new StringBuilder();
                while (sm.find()) {
                    Set<String> seen = new HashSet<>();
                    Matcher am = attr.matcher(sm.group(2));
                    StringBuilder body = new StringBuilder();
                    while (am.find()) am.appendReplacement(body, seen.add(am.group(1)) ? Matcher.quoteReplacement(am.group(0)) : "");
                    am.appendTail(body);
                    // quoteReplacement keeps any '$' or '\' in the rebuilt text from being read as
                    // a group reference.
                    sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group(1) + body + sm.group(3)));
                }
                sm.appendTail(sb);
                s = sb.toString();
            }
            // A file using the aapt namespace counts as changed even when no rewrite touched it,
            // so the fixed copy is made and extractInline runs on it.
            if (!s.equals(s0) || s.contains("http://schemas.android.com/aapt")) changed.put(f, s);
        }
        // Nothing to fix: aapt reads the AAR's own res directory.
        if (changed.isEmpty()) return res;
        // The stamp is written last, so its presence means an earlier copy finished; without it
        // any partial copy is deleted and rebuilt.
        if (Files.exists(fixed.resolveSibling(fixed.getFileName() + ".stamp"))) return fixed;   // AAR dirs are per version: fixed once
        deleteTree(fixed);
        try (Stream<Path> st = Files.walk(res)) {
            for (Path f : (Iterable<Path>) st.filter(Files::isRegularFile)::iterator) {
                Path t = fixed.resolve(res.relativize(f).toString());
                Files.createDirectories(t.getParent());
                // Changed files get their rewritten text; all others are copied byte for byte.
                if (changed.containsKey(f)) Files.writeString(t, changed.get(f));
                else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        int inl = 0;
        for (Path f : changed.keySet()) {
            Path t = fixed.resolve(res.relativize(f).toString());
            // Inline resources are pulled out of the written copy, since extractInline edits its
            // file in place and adds sibling files.
            if (Files.readString(t).contains("http://schemas.android.com/aapt")) inl += extractInline(t);
        }
        Files.writeString(fixed.resolveSibling(fixed.getFileName() + ".stamp"), "");
        if (inl > 0) System.out.println("[AndroidPrep] extracted " + inl + " inline <aapt:attr> resources in " + base.relativize(res));
        System.out.println("[AndroidPrep] aapt1 fixes (" + macros.size() + " macros) in " + changed.size() + " files of " + base.relativize(res));
        return fixed;
    }

    /** aapt2's inline XML: <aapt:attr name="android:x"><child/></aapt:attr> -> sibling file name__N.xml + android:x="@type/name__N" */
    static int extractInline(Path file) throws Exception {
        String AAPT = "http://schemas.android.com/aapt";
        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(file.toFile());
        // base here is the file name without .xml and shadows the static base directory; type is
        // the folder name without qualifiers, e.g. drawable-v24 gives drawable, the resource type
        // of the new references.
        String base = file.getFileName().toString().replaceAll("\\.xml$", "");
        String type = file.getParent().getFileName().toString().replaceAll("-.*", "");
        javax.xml.transform.Transformer tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        int n = 0;
        while (true) {
            // The list is fetched again on each round because removing an aapt:attr changes the
            // document; the loop ends when none remain.
            org.w3c.dom.NodeList l = doc.getElementsByTagNameNS(AAPT, "attr");
            if (l.getLength() == 0) break;
            // getElementsByTagNameNS lists elements in document order, so the last one has no
            // aapt:attr below it and the extracted child never holds an inline of its own.
            org.w3c.dom.Element at = (org.w3c.dom.Element) l.item(l.getLength() - 1);   // innermost/last first
            org.w3c.dom.Element child = null;
            for (org.w3c.dom.Node c = at.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof org.w3c.dom.Element) { child = (org.w3c.dom.Element) c; break; }
            // Numbered per file from 0 in extraction order, e.g. ic_check.xml with two inlines
            // gives ic_check__inline0.xml for the later one and ic_check__inline1.xml for the
            // earlier.
            String name = base + "__inline" + (n++);   // aapt2 would say $base__N; aapt1 allows only [a-z0-9_.]
            org.w3c.dom.Document nd = dbf.newDocumentBuilder().newDocument();
            org.w3c.dom.Element copy = (org.w3c.dom.Element) nd.importNode(child, true);
            // The copy is the root of its own document, so it must declare the android namespace
            // it inherited from an ancestor in the original file.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
            nd.appendChild(copy);
            tf.transform(new javax.xml.transform.dom.DOMSource(nd), new javax.xml.transform.stream.StreamResult(file.resolveSibling(name + ".xml").toFile()));
            org.w3c.dom.Element parent = (org.w3c.dom.Element) at.getParentNode();
            String attr = at.getAttribute("name");
            // The reference replaces the aapt:attr on its parent, e.g.
            // android:drawable="@drawable/ic_check__inline0", in the android namespace for an
            // android: name and as a plain attribute otherwise.
            if (attr.startsWith("android:")) parent.setAttributeNS("http://schemas.android.com/apk/res/android", attr, "@" + type + "/" + name);
            else parent.setAttribute(attr, "@" + type + "/" + name);
            parent.removeChild(at);
        }
        // The original file is written back once, after all inlines are gone; n is the number of
        // files created.
        tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(file.toFile()));
        return n;
    }

    // ---------- 4. API-35 stub for aapt1 ----------
    static Path extApk() throws Exception {
        Path dir = p("out").resolve("android-ext"), apk = p("out").resolve("android-ext.apk");
        // Built once and reused while the apk exists; deleting it makes the next run rebuild.
        if (Files.exists(apk)) return apk;
        // public names in Debian's API 29 framework-res.apk
        Process pr = new ProcessBuilder(a.getOrDefault("aapt", "aapt"), "dump", "resources", a.get("frameworkRes")).redirectErrorStream(true).start();
        Set<String> have = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                // Dump names use '.' where R fields use '_', e.g. style Theme.Material is kept as
                // style/Theme_Material, the form compared with field names below.
                if (m.find()) have.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
            }
        }
        int rc = pr.waitFor();
        if (rc != 0) throw new RuntimeException("aapt dump resources failed (" + rc + "): " + a.get("frameworkRes"));
        // public ids of API 35 from android.R$* in the android-all jar
        URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(a.get("androidAll")).toUri().toURL()}, null);
        StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        int n = 0;
        for (String type : List.of("attr", "color", "dimen", "drawable", "string", "style", "id", "integer", "bool", "array", "fraction")) {
            Class<?> c;
            try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
            Map<Integer, Integer> typeIds = new HashMap<>();   // staged/finalized ids (0x01b7....) use another type id: skip them
            for (Field f : c.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
            if (typeIds.isEmpty()) continue;
            int mainType = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                // A name already public in framework-res.apk is left out, so the stub holds only
                // what the framework lacks.
                if (have.contains(type + "/" + f.getName())) continue;
                if (((f.getInt(null) >> 16) & 0xff) != mainType) continue;
                // Style field names become resource names again by turning every '_' into '.'.
                String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                int id = f.getInt(null);
                // Each resource gets a placeholder of its type: transparent colour or drawable,
                // 0dp, "x", 0, false, 0% or an empty style or array.
                switch (type) {
                    case "attr": vals.append("<attr name=\"").append(name).append("\"/>\n"); break;
                    case "color": case "drawable": vals.append("<").append(type).append(" name=\"").append(name).append("\">#00000000</").append(type).append(">\n"); break;
                    case "dimen": vals.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "string": vals.append("<string name=\"").append(name).append("\">x</string>\n"); break;
                    case "style": vals.append("<style name=\"").append(name).append("\" parent=\"\"/>\n"); break;
                    case "id": vals.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                    case "integer": vals.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "bool": vals.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "array": vals.append("<array name=\"").append(name).append("\"/>\n"); break;
                    case "fraction": vals.append("<fraction name=\"").append(name).append("\">0%</fraction>\n"); break;
                }
                // public.xml pins each name to its ID from android.R, so aapt gives that exact ID
                // instead of numbering resources itself.
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                n++;
            }
        }
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), vals.append("</resources>\n"));
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
        // The package is named android, so its resources resolve as android:name when the apk is
        // passed to aapt with -I.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        System.out.println("[AndroidPrep] android-ext.apk: " + n + " public resources of API 35 missing from framework-res.apk");
        return apk;
    }

    // ---------- 5. aapt ----------
    static void aapt(List<Path[]> libs, Path ext) throws Exception {
        Path gen = p("genR"), apk = p("out").resolve("resources.ap_");
        // The app's res is listed first, so aapt prefers it over the libraries, and
        // --auto-add-overlay lets later -S dirs add resources rather than only override them.
        List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", p("manifest").toString(), "-I", a.get("frameworkRes"), "-I", ext.toString(),
                "-J", gen.toString(), "-F", apk.toString(), "--custom-package", a.get("package")));
        if (Files.isDirectory(p("res"))) { cmd.add("-S"); cmd.add(p("res").toString()); }
        Set<String> pkgs = new TreeSet<>();
        for (Path[] l : libs) { cmd.add("-S"); cmd.add(l[0].toString()); pkgs.add(l[1].toString()); }
        // --extra-packages makes aapt write an R.java for each library package too; the app's
        // package comes from --custom-package and is removed, and the TreeSet keeps the list
        // sorted without duplicates, e.g. androidx.appcompat:androidx.core.
        pkgs.remove(a.get("package"));
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        if (Files.isDirectory(p("assets"))) { cmd.add("-A"); cmd.add(p("assets").toString()); }
        // skip when nothing changed
        String sig = String.join(" ", cmd) + "\n" + newest(p("res")) + newest(p("manifest")) + newest(p("assets"));
        Path stamp = p("out").resolve("aapt.stamp");
        // The stamp must match and the resource apk must still exist, or aapt runs again.
        if (Files.exists(stamp) && Files.readString(stamp).equals(sig) && Files.exists(apk)) return;
        // gen is emptied so that R.java files of packages no longer listed do not reach compileR.
        deleteTree(gen);
        Files.createDirectories(gen);
        long t = System.currentTimeMillis();
        run(cmd);
        navigationR(gen);
        // Written only after aapt succeeded, and r.stamp is removed so compileR recompiles the
        // fresh R.java files.
        Files.writeString(stamp, sig);
        Files.deleteIfExists(p("out").resolve("r.stamp"));
        System.out.println("[AndroidPrep] aapt: " + libs.size() + " library res dirs, " + pkgs.size() + " extra packages, " + (System.currentTimeMillis() - t) + " ms");
    }

    // aapt1 knows no res/navigation: navigation graphs live in res/xml (NavInflater reads any XML
    // resource), and R.navigation names each graph's id, as the code expects.
    static void navigationR(Path gen) throws IOException {
        // Only the app's R.java is edited, and only when res/xml exists.
        Path xml = p("res").resolve("xml"), r = gen.resolve(a.get("package").replace('.', '/')).resolve("R.java");
        if (!Files.isDirectory(xml) || !Files.exists(r)) return;
        Set<String> graphs = new TreeSet<>();
        try (Stream<Path> st = Files.list(xml)) {
            for (Path f : (Iterable<Path>) st::iterator)
                if (f.toString().endsWith(".xml") && Files.readString(f).contains("<navigation"))
                    graphs.add(f.getFileName().toString().replace(".xml", ""));
        }
        if (graphs.isEmpty()) return;
        String src = Files.readString(r);
        int from = src.indexOf("public static final class xml {");
        // The xml class holds only int fields, so the first '}' after its header closes it and
        // block holds just its entries.
        String block = src.substring(from, src.indexOf("}", from));
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        for (String g : graphs) {
            // A graph with an id in class xml gets the same value in class navigation, e.g. int
            // main=0x7f0f0001; gives public static final int main=0x7f0f0001;.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("int " + g + "=(0x[0-9a-f]+);").matcher(block);
            if (m.find()) nav.append("        public static final int ").append(g).append("=").append(m.group(1)).append(";\n");
        }
        nav.append("    }\n");
        // Inserted before the file's last '}', which closes class R.
        int end = src.lastIndexOf("}");
        Files.writeString(r, src.substring(0, end) + nav + src.substring(end));
    }

    /**
     * Gives the newest modification time in milliseconds of anything under a path, then ':' and
     * the path, or "-" when it does not exist; an unreadable entry counts as 0, and the path keeps
     * equal times in different directories apart.
     */
    static String newest(Path d) throws IOException {
        if (!Files.exists(d)) return "-";
        try (Stream<Path> st = Files.walk(d)) {
            return st.map(f -> { try { return Files.getLastModifiedTime(f).toMillis(); } catch (IOException e) { return 0L; } })
                    .max(Long::compare).orElse(0L) + ":" + d;
        }
    }

    // ---------- 6. compile R ----------
    static void compileR() throws Exception {
        Path stamp = p("out").resolve("r.stamp");
        // aapt removes r.stamp whenever it regenerates, so its presence means the compiled R
        // classes are current.
        if (Files.exists(stamp)) return;
        List<String> files;
        try (Stream<Path> st = Files.walk(p("genR"))) { files = st.filter(f -> f.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList()); }
        // --release 11 targets the Java 11 API and class format, -proc:none runs no annotation
        // processors, and all R.java files go in one javac call.
        List<String> args = new ArrayList<>(List.of("-nowarn", "-proc:none", "-encoding", "UTF-8", "--release", "11", "-d", p("classes").toString()));
        args.addAll(files);
        long t = System.currentTimeMillis();
        // Uses the compiler of the JDK running this script; null streams send its messages to the
        // console.
        int rc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
        // No stamp is written on failure, so the next run compiles again.
        if (rc != 0) throw new RuntimeException("javac of R failed");
        Files.writeString(stamp, "");
        System.out.println("[AndroidPrep] compiled " + files.size() + " R.java in " + (System.currentTimeMillis() - t) + " ms");
    }

    // ---------- 7. Robolectric config ----------
    static void testConfig() throws IOException {
        Path f = p("testClasses").resolve("com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // Rewritten on every run; res, assets and manifest point at the app's own files and the
        // resource apk at the one aapt built.
        String s = "android_merged_manifest=" + p("manifest") + "\n"
                + "android_merged_resources=" + p("res") + "\n"
                + "android_merged_assets=" + p("assets") + "\n"
                + "android_resource_apk=" + p("out").resolve("resources.ap_") + "\n"
                + "android_custom_package=" + a.get("package") + "\n";
        Files.writeString(f, s);
    }

    static void run(List<String> cmd) throws Exception {
        // stderr joins stdout and all output is read before waitFor, so a tool writing a lot
        // cannot block on a full pipe.
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        pr.getInputStream().transferTo(bo);
        int rc = pr.waitFor();
        String out = bo.toString(StandardCharsets.UTF_8);
        // aapt1 warns about the merged android package; keep only real messages
        String shown = Arrays.stream(out.split("\n"))
                .filter(l -> !l.contains("ResTable_typeSpec entry count inconsistent") && !l.contains("is beyond type entryCount")
                        && !l.contains("Package not found for resource #0101") && !l.contains("Entry identifier 0x") && !l.isBlank())
                .collect(Collectors.joining("\n"));
        if (!shown.isEmpty()) System.out.println(shown.length() > 20000 ? shown.substring(0, 20000) : shown);
        if (rc != 0) throw new RuntimeException("command failed (" + rc + "): " + String.join(" ", cmd).substring(0, 300));
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        // Reversing the sorted paths puts each child before its parent, e.g. out/a/b.txt before
        // out/a, so each directory is empty when deleted; a missing tree is a no-op.
        try (Stream<Path> st = Files.walk(d)) { for (Path f : (Iterable<Path>) st.sorted(Comparator.reverseOrder())::iterator) Files.delete(f); }
    }
}
