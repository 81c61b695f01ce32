/*
 * Stub backend: compiles and runs programs with the machine's own compilers (gcc for C, javac/java
 * for Java, python3 for Python), each build in its own temp dir and each run with a time limit; keeps
 * the interactive runs the app's terminal polls (receive, isPgmRunning, send).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Programs {

    /** The languages the seed offers: id to {name, file extension}. */
    static final Map<String, String[]> LANGUAGES = new LinkedHashMap<>();

    static {
        LANGUAGES.put("1", new String[]{"C", "c"});
        LANGUAGES.put("2", new String[]{"Java", "java"});
        LANGUAGES.put("3", new String[]{"Python", "py"});
    }

    private static final int COMPILE_SECONDS = 30;
    private static final int OUTPUT_LIMIT = 64 * 1024;
    private static final Map<String, Live> LIVE = new ConcurrentHashMap<>();

    private Programs() {
    }

    /** A built program: its folder and the command that runs it, or the compiler's message. */
    static final class Build {
        Path dir;
        List<String> command;
        String error;
    }

    /** What one run printed (stdout and stderr together) and how it ended. */
    static final class Outcome {
        String output = "";
        boolean timedOut;
        int exit;
    }

    /** The language id of a language name ("Python", "Java 8" ...), or null. */
    static String languageId(String name) {
        for (Map.Entry<String, String[]> language : LANGUAGES.entrySet()) {
            if (name != null && (name.equals(language.getKey()) || name.split(" ")[0].equalsIgnoreCase(language.getValue()[0]))) {
                return language.getKey();
            }
        }
        return null;
    }

    /** The file a one-file program of the language is kept in (a Java program in its public class's file). */
    static String mainFile(String languageId, String program) {
        if ("2".equals(languageId)) {
            Matcher name = Pattern.compile("public\\s+(?:final\\s+)?class\\s+(\\w+)").matcher(program == null ? "" : program);
            return (name.find() ? name.group(1) : "Main") + ".java";
        }
        return "main." + LANGUAGES.getOrDefault(languageId, new String[]{"", "txt"})[1];
    }

    /** Writes the files (relative path to text) into a new temp folder and compiles them. */
    static Build build(String languageId, Map<String, String> files) throws IOException, InterruptedException {
        Build build = new Build();
        build.dir = Files.createTempDirectory("stubrun");
        for (Map.Entry<String, String> file : files.entrySet()) {
            Path path = build.dir.resolve(file.getKey().replaceAll("^/+", "")).normalize();
            if (!path.startsWith(build.dir)) {
                continue;
            }
            Files.createDirectories(path.getParent());
            Files.write(path, file.getValue().getBytes(StandardCharsets.UTF_8));
        }
        String extension = LANGUAGES.containsKey(languageId) ? LANGUAGES.get(languageId)[1] : null;
        List<String> sources = sources(build.dir, extension);
        if (extension == null || sources.isEmpty()) {
            build.error = extension == null ? "Unknown language " + languageId : "No ." + extension + " file to compile";
            return build;
        }
        List<String> compile = new ArrayList<>();
        if (languageId.equals("1")) {
            compile.addAll(List.of("gcc", "-O0", "-o", "prog"));
            compile.addAll(sources);
            compile.add("-lm");
            build.command = List.of(build.dir.resolve("prog").toString());
        } else if (languageId.equals("2")) {
            compile.addAll(List.of("javac", "-nowarn", "-d", "classes"));
            compile.addAll(sources);
            build.command = List.of("java", "-Xshare:auto", "-XX:TieredStopAtLevel=1", "-cp", build.dir.resolve("classes").toString(), javaMain(build.dir, sources));
        } else {
            compile.addAll(List.of("python3", "-m", "py_compile"));
            compile.addAll(sources);
            String main = sources.contains("main.py") ? "main.py" : sources.stream()
                    .filter(s -> read(build.dir.resolve(s)).contains("__main__")).findFirst().orElse(sources.get(0));
            build.command = List.of("python3", build.dir.resolve(main).toString());
        }
        Outcome compiled = run(compile, build.dir, "", COMPILE_SECONDS);
        if (compiled.timedOut || compiled.exit != 0) {
            build.error = compiled.timedOut ? "Compilation took too long" : compiled.output.replace(build.dir + "/", "").trim();
        }
        return build;
    }

    /** Runs a built program once with the input and the args (split on blanks) within the time limit. */
    static Outcome run(Build build, String input, String args, int seconds) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(build.command);
        command.addAll(args(args));
        return run(command, build.dir, input, seconds);
    }

    private static Outcome run(List<String> command, Path dir, String input, int seconds) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        StringBuilder text = new StringBuilder();
        Thread reader = new Thread(() -> read(process.getInputStream(), text, null));
        reader.start();
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input == null ? new byte[0] : input.getBytes(StandardCharsets.UTF_8));
        } catch (IOException closedEarly) {
            // the program ended without reading all of its input
        }
        Outcome outcome = new Outcome();
        if (!process.waitFor(seconds, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
            outcome.timedOut = true;
        }
        reader.join(2000);
        outcome.exit = outcome.timedOut ? -1 : process.exitValue();
        synchronized (text) {
            outcome.output = text.toString();
        }
        return outcome;
    }

    /** Deletes a build's folder. */
    static void clean(Build build) {
        if (build == null || build.dir == null) {
            return;
        }
        try (Stream<Path> paths = Files.walk(build.dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp folder left behind
        }
    }

    /** Outputs compare equal when they differ only in line ends, trailing blanks and trailing empty lines. */
    static boolean sameOutput(String expected, String obtained) {
        return normal(expected).equals(normal(obtained));
    }

    static String normal(String text) {
        return String.valueOf(text).replace("\r\n", "\n").lines().map(String::stripTrailing)
                .collect(Collectors.joining("\n")).replaceAll("\n+$", "");
    }

    // ---- interactive runs: started by executeEditorProgram, then polled ----

    private static final class Live {
        final Process process;
        final String owner;
        final StringBuilder pending = new StringBuilder();
        volatile boolean done;

        Live(Process process, String owner) {
            this.process = process;
            this.owner = owner;
        }
    }

    /** Starts a built program with the args; it runs at most seconds; returns its process id. */
    static String start(Build build, String args, String owner, int seconds) throws IOException {
        List<String> command = new ArrayList<>(build.command);
        command.addAll(args(args));
        // unbuffered output, so a prompt shows before the program waits for its input
        if (command.get(0).equals("python3")) {
            command.add(1, "-u");
        } else if (!command.get(0).equals("java") && new java.io.File("/usr/bin/stdbuf").canExecute()) {
            command.addAll(0, List.of("/usr/bin/stdbuf", "-o0", "-e0"));
        }
        Live live = new Live(new ProcessBuilder(command).directory(build.dir.toFile()).redirectErrorStream(true).start(), owner);
        String id = UUID.randomUUID().toString().replace("-", "");
        LIVE.put(id, live);
        Thread reader = new Thread(() -> {
            read(live.process.getInputStream(), live.pending, live);
            try {
                live.process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synchronized (live) {
                live.done = true;
                live.notifyAll();
            }
            clean(build);
        });
        reader.setDaemon(true);
        reader.start();
        Thread limit = new Thread(() -> {
            try {
                if (!live.process.waitFor(seconds, TimeUnit.SECONDS)) {
                    append(live, "\nTime limit exceeded");
                    live.process.destroyForcibly();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        limit.setDaemon(true);
        limit.start();
        return id;
    }

    /** Whether the user's run with this id is still known. */
    static boolean running(String id, String owner) {
        Live live = id == null ? null : LIVE.get(id);
        return live != null && live.owner.equals(owner);
    }

    /**
     * The output the run printed since the last call, waiting a little for some; terminated once the
     * program has ended and all its output is taken. An unknown run is over.
     */
    static Map<String, Object> receive(String id, String owner) throws InterruptedException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("run", null);
        Live live = running(id, owner) ? LIVE.get(id) : null;
        if (live == null) {
            reply.put("outputTxt", "");
            reply.put("terminated", true);
            return reply;
        }
        synchronized (live) {
            long end = System.currentTimeMillis() + 3000;
            while (live.pending.length() == 0 && !live.done && System.currentTimeMillis() < end) {
                live.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            // output arriving in pieces (a line, then its line end) goes out in one reply
            long settle = System.currentTimeMillis() + 150;
            while (!live.done && System.currentTimeMillis() < settle) {
                live.wait(Math.max(1, settle - System.currentTimeMillis()));
            }
            reply.put("outputTxt", live.pending.toString());
            live.pending.setLength(0);
            reply.put("terminated", live.done);
        }
        if (live.done) {
            LIVE.remove(id);
        }
        return reply;
    }

    /** Writes a line to the run's stdin; false when the run is over or unknown. */
    static boolean send(String id, String owner, String line) {
        Live live = running(id, owner) ? LIVE.get(id) : null;
        if (live == null || live.done) {
            return false;
        }
        try {
            OutputStream stdin = live.process.getOutputStream();
            stdin.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            stdin.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- helpers ----

    private static void append(Live live, String text) {
        synchronized (live) {
            live.pending.append(text);
            live.notifyAll();
        }
    }

    /** Copies a stream into the text (up to the limit), waking the waiting receive of a live run. */
    private static void read(InputStream in, StringBuilder text, Live live) {
        byte[] buffer = new byte[4096];
        int total = 0;
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                total += n;
                String chunk = new String(buffer, 0, n, StandardCharsets.UTF_8);
                if (total <= OUTPUT_LIMIT) {
                    if (live != null) {
                        append(live, chunk);
                    } else {
                        synchronized (text) {
                            text.append(chunk);
                        }
                    }
                }
            }
        } catch (IOException ignored) {
            // the process was killed
        }
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            return "";
        }
    }

    private static List<String> args(String args) {
        return args == null || args.isBlank() ? List.of() : List.of(args.trim().split("\\s+"));
    }

    private static List<String> sources(Path dir, String extension) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.filter(p -> extension != null && p.toString().endsWith("." + extension))
                    .map(p -> dir.relativize(p).toString()).sorted().collect(Collectors.toList());
        }
    }

    /** The class holding main: its file's name with the file's package. */
    private static String javaMain(Path dir, List<String> sources) {
        for (String source : sources) {
            String text = read(dir.resolve(source));
            if (text.matches("(?s).*static\\s+void\\s+main\\s*\\(.*")) {
                Matcher pack = Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)\\s*;").matcher(text);
                String name = Path.of(source).getFileName().toString().replace(".java", "");
                return pack.find() ? pack.group(1) + "." + name : name;
            }
        }
        return "Main";
    }
}
