import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The resource step of the build (run by app.xml in generate-resources with "java AaptStep.java"):
 * links src/main/res and the res/ of the unpacked AARs with Debian's aapt into target/resources.ap_,
 * writes the library R classes, and keeps the ids of the hand-written R.java.
 * <ol>
 * <li>writes a values/public.xml from R.java, for the resources that the res folders define, so
 * that aapt gives each of them the id that R.java holds, and keeps the ids of the resources that
 * R.java names and res/ does not define yet free (using them throws Resources.NotFoundException);</li>
 * <li>copies constraintlayout's res/ without format= on its android: attrs (aapt v1 rejects those);</li>
 * <li>runs aapt package; the R.java it writes for the app package is moved out of the source root
 * and compared with src's R.java: a value that differs, or an id of R.java given to another
 * resource, fails the build.</li>
 * </ol>
 * Arguments: basedir aarDir outDir genDir apk framework-res.apk.
 */
public class AaptStep {

    static final String APP_R = "src/main/java/com/telratro/magoemonecole/R.java";
    static final Pattern R_ENTRY = Pattern.compile("public static final class (\\w+)"
            + "|public static final int ([\\p{L}\\p{N}_]+)\\s*=\\s*(-?\\d+|0x[0-9a-fA-F]+);"
            + "|public static final int\\[\\] ([\\p{L}\\p{N}_]+)\\s*=\\s*\\{([^}]*)\\};");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\p{L}\\p{N}_.]+)");

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File aarDir = new File(args[1]);
        File out = new File(args[2]);
        File gen = new File(args[3]);
        File apk = new File(args[4]);
        String frameworkRes = args[5];

        File srcRes = new File(base, "src/main/res");
        File publicDir = new File(out, "public");
        // Both trees are emptied first, so nothing from an earlier run (public.xml, the
        // constraintlayout copy, an old R.java) reaches aapt or the check.
        deleteTree(out);
        deleteTree(gen);
        gen.mkdirs();

        // The AARs whose resources take part: a non-empty R.txt (a library without res/ may still have one).
        List<File> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // aarDir must exist. Otherwise listFiles gives null and the sort throws.
        File[] aars = aarDir.listFiles(File::isDirectory);
        // The listing order is unspecified. Sorting keeps the -S order and the --extra-packages
        // list the same from run to run.
        Arrays.sort(aars);
        for (File aar : aars) {
            File rTxt = new File(aar, "R.txt");
            if (!rTxt.isFile() || rTxt.length() == 0) continue;
            String manifest = Files.readString(new File(aar, "AndroidManifest.xml").toPath());
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            // Each AAR kept here must declare package= in its manifest. Otherwise group(1) throws
            // IllegalStateException.
            m.find();
            // The package is added even when the AAR has no res/, so aapt still writes an R class
            // for it.
            packages.add(m.group(1));
            File res = new File(aar, "res");
            if (!res.isDirectory()) continue;
            if (aar.getName().equals("constraintlayout")) {
                File fixed = new File(out, "constraintlayout-res");
                copyWithoutAndroidAttrFormats(res, fixed);
                res = fixed;
            }
            resDirs.add(res);
        }
        // aapt takes a resource from the first -S folder that defines it, so the app's res comes
        // ahead of every library's.
        resDirs.add(0, srcRes);

        Map<String, Map<String, Integer>> rValues = new TreeMap<>();
        Map<String, String> rArrays = new TreeMap<>();
        readR(Files.readString(new File(base, APP_R).toPath()), rValues, rArrays);
        writePublicXml(rValues, resDirs, new File(publicDir, "values/public.xml"));
        // public.xml is added only after writePublicXml has scanned the res folders, and it goes
        // first of all.
        resDirs.add(0, publicDir);

        // -m writes R.java under package folders in -J. --auto-add-overlay accepts resources that
        // only a later -S folder defines.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", new File(base, "src/main/AndroidManifest.xml").getPath()));
        for (File res : resDirs) {
            cmd.add("-S");
            cmd.add(res.getPath());
        }
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        cmd.addAll(List.of("-I", frameworkRes, "-F", apk.getPath(), "-J", gen.getPath(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // The app keeps its own R.java; aapt's one only serves to check it.
        Path aaptR = new File(gen, "com/telratro/magoemonecole/R.java").toPath();
        Path kept = new File(out, "R.java").toPath();
        // The generated R is moved out of gen so it is not compiled next to src's R.java in the
        // same package.
        Files.move(aaptR, kept, StandardCopyOption.REPLACE_EXISTING);
        compare(rValues, rArrays, Files.readString(kept), kept);
    }

    /** Reads the int and int[] constants of an R.java, by class (type) and name. */
    static void readR(String text, Map<String, Map<String, Integer>> values, Map<String, String> arrays) {
        Matcher m = R_ENTRY.matcher(text);
        // Constants must sit inside a class. One before any class line would be filed under a null
        // key, which the TreeMap rejects.
        String type = null;
        while (m.find()) {
            if (m.group(1) != null) {
                type = m.group(1);
            } else if (m.group(2) != null) {
                // decode reads both the decimal and the 0x forms that R_ENTRY accepts.
                values.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(2), Integer.decode(m.group(3)));
            } else {
                // Array text is kept without spaces. sameArray compares it later by value, not by
                // text.
                arrays.put(type + "." + m.group(4), m.group(5).replaceAll("\\s", "").toLowerCase());
            }
        }
    }

    /**
     * Fixes the id of every resource that the res folders define. Those that R.java names get the id
     * it holds; the others (mostly the libraries') get entries after R.java's ones, so that none of
     * them takes an id that R.java holds for a resource not written yet. Ids that only layouts or
     * menus create with @+id/ are declared here as well (aapt reads public.xml first).
     */
    static void writePublicXml(Map<String, Map<String, Integer>> rValues, List<File> resDirs, File target)
            throws Exception {
        Map<String, Set<String>> defined = new TreeMap<>();
        for (File res : resDirs) {
            scanRes(res, defined);
        }
        // Type bytes: R.java's, then the usual aapt order for the types that R.java lacks.
        Map<String, Integer> typeIds = new TreeMap<>(Map.of("bool", 0x05, "font", 0x09, "fraction", 0x0a,
                "integer", 0x0c, "interpolator", 0x0d, "plurals", 0x11));
        for (Map.Entry<String, Map<String, Integer>> type : rValues.entrySet()) {
            for (int id : type.getValue().values()) {
                // The type byte is bits 16-23 of an id, e.g. 0x7f040012 gives 0x04. Styleable ints
                // are indexes, not ids, so they are skipped.
                if (!type.getKey().equals("styleable")) typeIds.put(type.getKey(), (id >> 16) & 0xff);
            }
        }
        // A type that neither R.java nor the table knows gets the next byte after the highest one.
        // The table is never empty, so max always has a value.
        int nextType = Collections.max(typeIds.values()) + 1;
        for (String t : defined.keySet()) {
            if (!typeIds.containsKey(t)) typeIds.put(t, nextType++);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Generated by tools/AaptStep.java from R.java: the ids that R.java holds. -->\n<resources>\n");
        int fromR = 0;
        int others = 0;
        for (Map.Entry<String, Set<String>> type : defined.entrySet()) {
            String t = type.getKey();
            Map<String, Integer> r = rValues.getOrDefault(t, Map.of());
            // The others come after the last entry R.java holds, and so do the resources that aapt
            // itself makes later on (the inline <aapt:attr> drawables), which follow the last public one.
            int free = 0;
            for (int id : r.values()) {
                // This gives one past the highest entry index that R.java holds. For example, a
                // highest id of 0x7f080041 gives free = 0x42.
                free = Math.max(free, (id & 0xffff) + 1);
            }
            for (String name : type.getValue()) {
                // R names a style "A_B" where res names it "A.B".
                Integer id = r.get(t.equals("style") ? name.replace('.', '_') : name);
                if (id != null) {
                    fromR++;
                } else {
                    // << binds tighter than |. With type 0x0c and free 3 this gives 0x7f0c0003,
                    // which is past every R.java entry of the type.
                    id = 0x7f000000 | typeIds.get(t) << 16 | free++;
                    others++;
                }
                if (t.equals("id")) {
                    // The item declares the id as a resource. Without it, a public entry for an id
                    // that only a layout's @+id/ creates would name a resource aapt does not know
                    // yet.
                    xml.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                }
                xml.append("  <public type=\"").append(t).append("\" name=\"").append(name)
                        .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
            }
        }
        xml.append("</resources>\n");
        target.getParentFile().mkdirs();
        Files.writeString(target.toPath(), xml, StandardCharsets.UTF_8);
        System.out.println("[aapt] public.xml: " + fromR + " ids from R.java, " + others + " others");
    }

    /** Collects the resources a res folder defines: file names, values entries and ids. */
    static void scanRes(File res, Map<String, Set<String>> defined) throws Exception {
        File[] dirs = res.listFiles(File::isDirectory);
        // A path that is not a directory gives null and adds nothing.
        if (dirs == null) return;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        for (File dir : dirs) {
            // The qualifiers are dropped: "drawable-hdpi" and "values-v21" count as "drawable" and
            // "values".
            String type = dir.getName().split("-")[0];
            for (File f : dir.listFiles(File::isFile)) {
                String file = f.getName();
                // Only XML files are searched for @+id/. Other files give empty text.
                String text = file.endsWith(".xml") ? Files.readString(f.toPath(), StandardCharsets.UTF_8) : "";
                Matcher id = NEW_ID.matcher(text);
                while (id.find()) {
                    add(defined, "id", id.group(1));
                }
                if (!type.equals("values")) {
                    // The name ends at its first dot, e.g. "icon.9.png" gives "icon".
                    String base = file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.'));
                    add(defined, type, base);
                    continue;
                }
                if (!file.endsWith(".xml")) continue;
                Element root = factory.newDocumentBuilder().parse(f).getDocumentElement();
                // The values of enum and flag attrs are ids too.
                for (String tag : List.of("enum", "flag")) {
                    NodeList values = root.getElementsByTagName(tag);
                    for (int i = 0; i < values.getLength(); i++) {
                        add(defined, "id", ((Element) values.item(i)).getAttribute("name"));
                    }
                }
                // Only direct children of <resources> are entries. Nested elements are covered by
                // the enum/flag and styleable passes.
                NodeList entries = root.getChildNodes();
                for (int i = 0; i < entries.getLength(); i++) {
                    if (entries.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
                    Element e = (Element) entries.item(i);
                    String name = e.getAttribute("name");
                    switch (e.getTagName()) {
                        case "item" -> add(defined, e.getAttribute("type"), name);
                        case "string-array", "integer-array", "array" -> add(defined, "array", name);
                        case "declare-styleable" -> {
                            NodeList attrs = e.getElementsByTagName("attr");
                            for (int a = 0; a < attrs.getLength(); a++) {
                                String attr = ((Element) attrs.item(a)).getAttribute("name");
                                // android: attrs belong to the framework and keep its ids, so none
                                // is declared here.
                                if (!attr.startsWith("android:")) add(defined, "attr", attr);
                            }
                        }
                        // These tags define no resource.
                        case "public", "eat-comment", "skip" -> { }
                        // For other tags the tag name is the type, e.g. string, color, dimen,
                        // style or attr.
                        default -> add(defined, e.getTagName(), name);
                    }
                }
            }
        }
    }

    static void add(Map<String, Set<String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }

    /** Copies a res/ tree; in values files, drops format= from the attrs named android:... */
    static void copyWithoutAndroidAttrFormats(File from, File to) throws IOException {
        // This matches the opening tag (self-closing or not) of an attr whose name starts with
        // android:.
        Pattern androidAttr = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>");
        try (Stream<Path> files = Files.walk(from.toPath())) {
            for (Path src : (Iterable<Path>) files::iterator) {
                Path dst = to.toPath().resolve(from.toPath().relativize(src).toString());
                if (Files.isDirectory(src)) {
                    // Files.walk lists a directory before its contents, so the folder exists
                    // before its files are written.
                    Files.createDirectories(dst);
                } else if (src.getParent().getFileName().toString().startsWith("values")) {
                    Matcher m = androidAttr.matcher(Files.readString(src, StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        // quoteReplacement keeps $ and \ in the tag from being read as group
                        // references.
                        m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                    }
                    m.appendTail(sb);
                    Files.writeString(dst, sb, StandardCharsets.UTF_8);
                } else {
                    Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Fails when a constant that both aapt's R and src's R.java hold has two values. */
    static void compare(Map<String, Map<String, Integer>> rValues, Map<String, String> rArrays, String aaptText,
            Path aaptR) {
        Map<String, Map<String, Integer>> aaptValues = new TreeMap<>();
        Map<String, String> aaptArrays = new TreeMap<>();
        readR(aaptText, aaptValues, aaptArrays);
        List<String> diffs = new ArrayList<>();
        // This maps each R.java id to "type.name". Styleable is left out because its indexes
        // repeat across arrays.
        Map<Integer, String> srcNames = new TreeMap<>();
        for (Map.Entry<String, Map<String, Integer>> type : rValues.entrySet()) {
            if (type.getKey().equals("styleable")) continue;
            type.getValue().forEach((name, id) -> srcNames.put(id, type.getKey() + "." + name));
        }
        for (Map.Entry<String, Map<String, Integer>> type : aaptValues.entrySet()) {
            Map<String, Integer> src = rValues.getOrDefault(type.getKey(), Map.of());
            for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
                String name = type.getKey() + "." + e.getKey();
                Integer value = src.get(e.getKey());
                // A constant is compared only when both R classes hold it. One missing on either
                // side passes.
                if (value != null && !value.equals(e.getValue())) {
                    diffs.add(name + ": R.java 0x" + Integer.toHexString(value)
                            + ", aapt 0x" + Integer.toHexString(e.getValue()));
                }
                // an id that R.java holds for a resource not written yet must stay free
                String holder = srcNames.get(e.getValue());
                // For example, aapt gives drawable.b the id that R.java holds for drawable.a,
                // which res does not define yet.
                if (!type.getKey().equals("styleable") && holder != null && !holder.equals(name)) {
                    diffs.add(name + " took 0x" + Integer.toHexString(e.getValue()) + ", the id of R.java's " + holder);
                }
            }
        }
        for (Map.Entry<String, String> e : aaptArrays.entrySet()) {
            String value = rArrays.get(e.getKey());
            if (value != null && !sameArray(value, e.getValue())) {
                diffs.add(e.getKey() + ": R.java {" + value + "}, aapt {" + e.getValue() + "}");
            }
        }
        if (!diffs.isEmpty()) {
            throw new IllegalStateException("R.java differs from aapt's R (" + aaptR + "):\n  "
                    + String.join("\n  ", diffs));
        }
    }

    static boolean sameArray(String a, String b) {
        // Empty parts are dropped, so "{}" gives an empty array. decode makes 0x7f010001 and
        // 2130771969 count as equal.
        return Arrays.equals(Arrays.stream(a.split(",")).filter(s -> !s.isEmpty()).mapToInt(s -> Integer.decode(s)).toArray(),
                Arrays.stream(b.split(",")).filter(s -> !s.isEmpty()).mapToInt(s -> Integer.decode(s)).toArray());
    }

    static void deleteTree(File f) throws IOException {
        if (!f.exists()) return;
        try (Stream<Path> files = Files.walk(f.toPath())) {
            // Sorting in reverse puts each path after its children, so a directory is already
            // empty when it is deleted.
            files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
        }
    }
}
