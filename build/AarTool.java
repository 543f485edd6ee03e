// Build helper (JDK only), run by exec-maven-plugin in generate-sources.
// Maven puts no AAR on a class path: this unpacks each AAR that maven-dependency-plugin listed,
// copies its classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes),
// then links the app's and the AARs' resources with aapt into the R classes and resources.ap_.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs with args[0] as the Maven target directory and args[1] as the platform jar passed to aapt
 * with -I.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Seeded with the app's own package. The set keeps first-seen order and drops repeats when
        // several AARs declare the same package.
        packages.add("com.sollerio.gtmccloud");
        unpackAll(target, target.resolve("aars-main.txt"), target.resolve("classes"), resDirs, packages);
        // Test AARs get throwaway collections, so their classes are copied but their resources are
        // neither linked nor given R classes.
        unpackAll(target, target.resolve("aars-test.txt"), target.resolve("test-classes"), new ArrayList<>(), new LinkedHashSet<>());

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        // -m writes R.java into package folders under the -J dir. Earlier -S dirs take precedence
        // over later ones, so the app's resources win. --auto-add-overlay lets the AAR dirs add
        // resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-I", framework, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void unpackAll(Path target, Path list, Path classesDir, List<String> resDirs, Set<String> packages) throws IOException {
        if (!Files.exists(list)) return;
        // The list holds AAR paths joined by File.pathSeparator. trim drops surrounding whitespace
        // such as a trailing newline, and an empty list means there are no AARs.
        String text = Files.readString(list).trim();
        if (text.isEmpty()) return;
        Files.createDirectories(classesDir);
        for (String aar : text.split(File.pathSeparator)) {
            // For example, core-1.3.0.aar becomes core-1.3.0. replace drops every ".aar" in the
            // name, not just the suffix.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path dir = target.resolve("aars").resolve(name);
            Path res = dir.resolve("res");
            // Extraction happens once per AAR name. An existing folder is reused as is, so a
            // changed AAR with the same file name is only picked up after target/aars is deleted.
            if (!Files.exists(dir)) {
                unzip(Paths.get(aar), dir);
                if (Files.isDirectory(res)) {
                    try (var walk = Files.walk(res)) {
                        for (Path x : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                            String s = Files.readString(x);
                            // Rewrites, for example, <id name="btn" /> to <item type="id"
                            // name="btn"/>. Only files that changed are written back.
                            String t = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                            if (!t.equals(s)) Files.writeString(x, t);
                        }
                    }
                }
            }
            // The marker sits in the classes dir, so main and test copies are tracked separately.
            // It is written only after all jars are copied, so an interrupted copy is redone on
            // the next run.
            Path marker = classesDir.resolve(".aar-" + name);
            if (!Files.exists(marker)) {
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classesDir);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (var ls = Files.list(libs)) {
                        for (Path j : (Iterable<Path>) ls.filter(f -> f.toString().endsWith(".jar"))::iterator) unzip(j, classesDir);
                    }
                }
                Files.writeString(marker, aar);
            }
            // This runs on every build, even when the marker skipped the copy, so resDirs and
            // packages are always complete.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Skips entries whose normalized path would leave the target, such as ../x. Also
                // skips everything under META-INF/, which keeps jar manifests and signatures out
                // of the merged classes dir.
                if (!out.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes. A later jar overwrites classes of the
                // same name from an earlier one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
