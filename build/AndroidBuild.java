/*
 * Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AAR libraries, puts their
 * classes on the build's class path, compiles the resources with Debian's aapt and writes the R classes
 * of the app and of every library, plus the file through which Robolectric finds the compiled resources.
 *
 * Usage: java build/AndroidBuild.java <build directory> <AAR files, separated by the path separator>
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {

    /**
     * These paths are assigned at the start of main and read later by unpack callers and writeR,
     * so writeR must not run before main has set R_SOURCES. TARGET is the build directory given as
     * the first argument.
     */
    static Path TARGET;
    static Path AARS;
    static Path CLASSES;
    static Path R_SOURCES;
    /**
     * Passed to aapt with -I, so android: attributes and framework resources resolve without being
     * packaged into the app.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * A relative path, like src/main/res and src/main/assets below, so all of them resolve against
     * the directory the step is started in.
     */
    static final String MANIFEST = "src/main/AndroidManifest.xml";

    public static void main(String[] args) throws Exception {
        TARGET = Paths.get(args[0]);
        AARS = TARGET.resolve("aars");
        CLASSES = TARGET.resolve("classes");
        R_SOURCES = TARGET.resolve("generated-sources/r");
        List<Path> libraries = new ArrayList<>();
        // With no second argument there are no libraries, and empty pieces such as one left by a
        // trailing separator are skipped.
        for (String aar : args.length < 2 ? new String[0] : args[1].split(File.pathSeparator)) {
            if (aar.isEmpty()) continue;
            // Each AAR unpacks into a folder named after its file: lib.aar goes to aars/lib, which
            // then holds its classes.jar, res, R.txt and manifest.
            Path dir = AARS.resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            unpack(Paths.get(aar), dir);
            libraries.add(dir);
        }
        Files.createDirectories(CLASSES);
        // All library jars are merged into one classes directory in argument order, so a class
        // found in two jars ends up as the copy unpacked last.
        for (Path dir : libraries) {
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) unpack(jar, CLASSES);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path j : jars) unpack(j, CLASSES);
                }
            }
            Path res = dir.resolve("res");
            // Resources are rewritten in place here, before aapt reads these folders through -S.
            if (Files.isDirectory(res)) mendResources(res);
        }
        Path symbols = TARGET.resolve("aapt");
        Files.createDirectories(symbols);
        Files.createDirectories(R_SOURCES);
        Path apk = TARGET.resolve("resources.ap_");
        // -m with -J writes the app's R.java into package folders. --auto-add-overlay lets later
        // -S folders add new resources rather than only override existing ones. The app's res is
        // listed first, so its resources win over a library's on a name clash.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", MANIFEST, "-I", FRAMEWORK, "-S", "src/main/res"));
        if (Files.isDirectory(Paths.get("src/main/assets"))) aapt.addAll(List.of("-A", "src/main/assets"));
        for (Path dir : libraries) {
            if (Files.isDirectory(dir.resolve("res"))) aapt.addAll(List.of("-S", dir.resolve("res").toString()));
        }
        aapt.addAll(List.of("-J", R_SOURCES.toString(), "-F", apk.toString(),
                "--output-text-symbols", symbols.toString()));
        // aapt's output goes straight to this console, and a non-zero exit stops the build before
        // R.txt is read.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Indexes the final resource table by type and name. The line "int id title 0x7f080001"
        // becomes the key "id title" with the value "0x7f080001", and the limit of 4 keeps a
        // styleable array's "{ ... }" whole as one value.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] parts = line.split(" ", 4);
            values.put(parts[1] + " " + parts[2], parts[3]);
        }
        Set<String> written = new HashSet<>();
        for (Path dir : libraries) {
            Path txt = dir.resolve("R.txt");
            if (!Files.exists(txt)) continue;
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            // Libraries without an R.txt or a package get no R class, and when two libraries share
            // a package only the first one's R is written.
            if (pkg == null || !written.add(pkg)) continue;
            writeR(pkg, Files.readAllLines(txt), values);
        }
        // The file is placed under the classes directory so it sits on the class path as
        // com/android/tools/test_config.properties. It points at the manifest, the packaged
        // resources and the app package.
        Properties config = new Properties();
        config.setProperty("android_merged_manifest", Paths.get(MANIFEST).toAbsolutePath().toString());
        config.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        config.setProperty("android_custom_package", packageOf(Paths.get(MANIFEST)));
        Path configFile = CLASSES.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(configFile.getParent());
        try (Writer out = Files.newBufferedWriter(configFile)) {
            config.store(out, null);
        }
    }

    /**
     * Extracts each zip entry into the directory, overwriting files already there. It skips
     * entries whose normalized path lies outside the directory, and everything in META-INF except
     * its services folder, which keeps ServiceLoader registrations.
     */
    static void unpack(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = into.resolve(entry.getName()).normalize();
                if (!out.startsWith(into) || entry.getName().startsWith("META-INF/")
                        && !entry.getName().startsWith("META-INF/services/")) continue;
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the stream only to the end of the current entry.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites the few library resources that aapt v1 can't read. */
    static void mendResources(Path res) throws IOException {
        List<Path> files;
        try (var walk = Files.walk(res)) {
            files = walk.filter(p -> p.toString().endsWith(".xml")).collect(java.util.stream.Collectors.toList());
        }
        for (Path file : files) {
            String text = Files.readString(file);
            String mended;
            // In values folders, <id name="x"/> becomes <item type="id" name="x"/>, and format is
            // dropped from attr elements that name an android: attribute, on whichever side of
            // name it stands.
            if (file.getParent().getFileName().toString().startsWith("values")) {
                mended = text.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // Elsewhere, for example in layouts, every "@id/ reference becomes "@+id/, which
                // declares the id if no values file does.
                mended = text.replace("\"@id/", "\"@+id/");
            }
            // Only files that actually changed are written back.
            if (!mended.equals(text)) Files.writeString(file, mended);
        }
    }

    /**
     * Returns the first package attribute found by a plain text match, or null when there is none.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** A library's R class: the names of its own R.txt, with the values of the final resource table. */
    static void writeR(String pkg, List<String> names, Map<String, String> values) throws IOException {
        // The TreeMap orders the nested type classes by name. Names missing from the final table
        // are left out, and int[] entries become final int[] fields initialized with the brace
        // list.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : names) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            String value = values.get(parts[1] + " " + parts[2]);
            if (value == null) continue;
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("    public static ").append(parts[0].equals("int[]") ? "final int[] " : "final int ")
                    .append(parts[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> java.append("  public static final class ").append(type)
                .append(" {\n").append(body).append("  }\n"));
        java.append("}\n");
        Path file = R_SOURCES.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }
}
