/*
 * STAND-IN: a small working replacement of the school's web API (the PHP site under AppConfig.ROOT_LINK),
 * which can't be had. It answers the app's POST endpoints (generic sync, schools, login) from a real SQL
 * database (H2 in memory, MySQL mode; schema.sql and the demo seed.sql beside this folder) and serves the
 * files that the app loads under ROOT_LINK from stubs/server/files/.
 * Settings (system properties): magoe.rootLink (its port, default http://127.0.0.1:8089, as AppConfig),
 * magoe.server.dir (folder holding schema.sql, seed.sql and files/, default stubs/server), magoe.server.uploads
 * (where uploaded files are kept and served from, default target/uploads).
 * Start: EcoleApiServer.start(port) / stop() from tests, or its main() as the start command.
 */
package com.telratro.magoemonecole.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EcoleApiServer {

    public static final String PROP_ROOT_LINK = "magoe.rootLink";
    public static final String PROP_DIR = "magoe.server.dir";
    public static final String DEFAULT_ROOT_LINK = "http://127.0.0.1:8089";
    // frais et finances (FinanceApi), messages envoyés (MessageApi)
    public static final String PATH_SEARCH_JOURNAL = "/searchJournal_json.php";
    public static final String PATH_SEARCH_SOLDE_DETAIL = "/searchSoldeDetail_json.php";
    public static final String PATH_ADD_SCOLARITE_FRAIS = "/addScolariteFrais_json.php";
    public static final String PATH_SEND_MESSAGE = "/sendMessage_json.php";

    // Chemins des points d'entrée (ceux des URL de AppConfig, après ROOT_LINK)
    public static final String PATH_ADD_DATA = "/addData_json.php";
    public static final String PATH_ADD_DATA_2 = "/addData_2_json.php";
    public static final String PATH_ADD_DATA_WITH_REQ_STR = "/addDataWithReqStr_json.php";
    public static final String PATH_ADD_ECOLE = "/ecole_json.php";
    public static final String PATH_LOGIN = "/login_json.php";
    public static final String PATH_NOTIFICATION = "/notification_json.php";
    public static final String PATH_SAV_IMG_PROFIL = "/savImgProfil_json.php";
    public static final String PATH_ADD_DEROULEMENT_COURS = "/addDeroulementCours_json.php";
    public static final String PATH_ADD_NOTE_COURS = "/addNoteCours_json.php";
    public static final String PATH_POINTAGE = "/pointage_json.php";
    public static final String PATH_GENERE_EVALUATION = "/genereEvaluation_json.php";
    public static final String PATH_ADD_ENONCEE_EVALUATION = "/addEnonceeEvaluation_json.php";
    public static final String PATH_GENERE_ENONCE = "/genereEnonce_json.php";
    public static final String PATH_ADD_PRESENCE_EVALUATION = "/addPresenceEvaluation_json.php";
    public static final String PATH_ADD_NOTE_COURS_2 = "/addNoteCours_2_json.php";
    public static final String PATH_AFF_NOTE_INDIVIDUELLE = "/affNoteIndividuelle_json.php";
    public static final String PATH_ADD_RELEVE_NOTE = "/addReleveNote_json.php";
    public static final String PATH_SEARCH_EVALUATION = "/searchEvaluation_json.php";
    public static final String PATH_ADD_EXOS_ENONCEE = "/addExosEnoncee_json.php";
    public static final String PATH_ADD_EXOS_QUESTION = "/addExosQuestion_json.php";
    public static final String PATH_ADD_EXOS_REPONSE = "/addExosReponse_json.php";
    public static final String PATH_ADD_PLAY = "/addPlay_json.php";
    public static final String PATH_ADD_SCORE = "/addScore_json.php";
    public static final String PATH_COMMENT_API = "/commentApi_json.php";
    public static final String PATH_POST_AUDIO = "/postAudio_json.php";
    public static final String PATH_ADD_STUDENT = "/addStudent_json.php";
    public static final String PATH_UPLOAD_USER_ID = "/uploadUserId_json.php";
    public static final String PATH_UPLOAD_ID_ETUDIANT = "/uploadIdEtudiant_json.php";
    public static final String PATH_ADD_MATIERE = "/addMatiere_json.php";
    public static final String PATH_ADD_CHAPITRE = "/addChapitre_json.php";
    public static final String PATH_SEARCH_CALENDER = "/searchCalender_json.php";
    public static final String PATH_SEARCH_DEROULEMENT_COURS = "/searchDeroulementCours_json.php";
    public static final String PATH_SEARCH_PROFIL = "/searchProfil_json.php";
    public static final String PATH_AFF_EMPLOI = "/affEmploi_json.php";
    public static final String PATH_SEARCH_INFORMATION = "/searchInformation_json.php";

    private static HttpServer httpServer;
    private static SyncApi api;
    public static final String PROP_UPLOADS = "magoe.server.uploads";
    /** Folder where the uploaded files are kept (magoe.server.uploads, default target/uploads), served under ROOT_LINK
     * before stubs/server/files. */
    static Path uploadsDir;

    public static synchronized void start(int port) throws Exception {
        stop();
        Path dir = Paths.get(System.getProperty(PROP_DIR, "stubs/server"));
        api = new SyncApi(dir.resolve("schema.sql"), dir.resolve("seed.sql"));
        Path files = dir.resolve("files").toAbsolutePath().normalize();
        uploadsDir = Paths.get(System.getProperty(PROP_UPLOADS, "target/uploads")).toAbsolutePath().normalize();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", exchange -> {
            try {
                handle(exchange, files);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", ("" + e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        httpServer.start();
    }

    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (api != null) {
            api.close();
            api = null;
        }
    }

    /** Rows of the running server's database (used by tests to find what the app sent). */
    public static synchronized List<Map<String, String>> query(String sql, String... args) throws Exception {
        return api.query(sql, args);
    }

    /** Port of the setting magoe.rootLink (the same as AppConfig.ROOT_LINK's). */
    public static int configuredPort() {
        return URI.create(System.getProperty(PROP_ROOT_LINK, DEFAULT_ROOT_LINK)).getPort();
    }

    public static void main(String[] args) throws Exception {
        start(configuredPort());
        System.out.println("Serveur de démonstration sur http://127.0.0.1:" + configuredPort());
    }

    private static void handle(HttpExchange exchange, Path files) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, Upload> uploads = new LinkedHashMap<>();
            Map<String, String> params = contentType != null && contentType.startsWith("multipart/form-data")
                    ? parseMultipart(exchange.getRequestBody(), contentType, uploads)
                    : parseForm(exchange.getRequestBody());
            String json;
            switch (path) {
                case PATH_SEARCH_JOURNAL:
                    json = new FinanceApi(api).journal(params);
                    break;
                case PATH_SEARCH_SOLDE_DETAIL:
                    json = new FinanceApi(api).soldeDetail(params);
                    break;
                case PATH_ADD_SCOLARITE_FRAIS:
                    json = new FinanceApi(api).scolariteFrais(params);
                    break;
                case PATH_SEND_MESSAGE:
                    json = new MessageApi(api).sendMessage(params);
                    break;
                case PATH_ADD_DATA:
                case PATH_ADD_DATA_2:
                case PATH_ADD_DATA_WITH_REQ_STR:
                    json = api.sync(params);
                    break;
                case PATH_ADD_ECOLE:
                    json = api.ecoles(params);
                    break;
                case PATH_LOGIN:
                    json = api.login(params);
                    break;
                case PATH_NOTIFICATION:
                    json = new MessageApi(api).notification(params);
                    break;
                case PATH_SAV_IMG_PROFIL:
                    json = new MessageApi(api).savImgProfil(params, uploads);
                    break;
                case PATH_ADD_DEROULEMENT_COURS:
                    json = new PresenceApi(api).deroulementCours(params);
                    break;
                case PATH_ADD_NOTE_COURS:
                    json = new PresenceApi(api).noteCours(params);
                    break;
                case PATH_POINTAGE:
                    json = new PresenceApi(api).pointage(params);
                    break;
                case PATH_GENERE_EVALUATION:
                    json = new EvaluationApi(api).genereEvaluation(params);
                    break;
                case PATH_ADD_ENONCEE_EVALUATION:
                    json = new EvaluationApi(api).enonceeEvaluation(params);
                    break;
                case PATH_GENERE_ENONCE:
                    json = new EvaluationApi(api).genereEnonce(params);
                    break;
                case PATH_ADD_PRESENCE_EVALUATION:
                    json = new EvaluationApi(api).presenceEvaluation(params);
                    break;
                case PATH_ADD_NOTE_COURS_2:
                    json = new EvaluationApi(api).noteCours2(params);
                    break;
                case PATH_AFF_NOTE_INDIVIDUELLE:
                    json = new EvaluationApi(api).affNoteIndividuelle(params);
                    break;
                case PATH_ADD_RELEVE_NOTE:
                    json = new EvaluationApi(api).releveNote(params);
                    break;
                case PATH_SEARCH_EVALUATION:
                    json = new EvaluationApi(api).searchEvaluation(params);
                    break;
                case PATH_ADD_EXOS_ENONCEE:
                    json = new ExosApi(api).enoncees(params);
                    break;
                case PATH_ADD_EXOS_QUESTION:
                    json = new ExosApi(api).questions(params);
                    break;
                case PATH_ADD_EXOS_REPONSE:
                    json = new ExosApi(api).reponses(params);
                    break;
                case PATH_ADD_PLAY:
                    json = new ExosApi(api).plays(params);
                    break;
                case PATH_ADD_SCORE:
                    json = new ExosApi(api).scores(params);
                    break;
                case PATH_COMMENT_API:
                    json = new ExosApi(api).comment(params);
                    break;
                case PATH_POST_AUDIO:
                    json = ExosApi.audio(params, uploads);
                    break;
                case PATH_ADD_STUDENT:
                    json = new EtudiantApi(api).students(params);
                    break;
                case PATH_UPLOAD_USER_ID:
                case PATH_UPLOAD_ID_ETUDIANT:
                    json = new EtudiantApi(api).upload(params, uploads, path.equals(PATH_UPLOAD_ID_ETUDIANT));
                    break;
                case PATH_ADD_MATIERE:
                    json = new MatiereApi(api).matieres(params);
                    break;
                case PATH_ADD_CHAPITRE:
                    json = new CoursApi(api).chapitres(params);
                    break;
                case PATH_SEARCH_CALENDER:
                case PATH_SEARCH_DEROULEMENT_COURS:
                    json = new CoursApi(api).cours(params, path.equals(PATH_SEARCH_DEROULEMENT_COURS));
                    break;
                case PATH_SEARCH_PROFIL:
                    json = new CoursApi(api).emplois(params);
                    break;
                case PATH_AFF_EMPLOI:
                    json = new CoursApi(api).emploi(params);
                    break;
                case PATH_SEARCH_INFORMATION:
                    json = new InformationApi(api).handle(params);
                    break;
                default:
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = uploadsDir.resolve(path.substring(1)).normalize();
        if (!file.startsWith(uploadsDir) || !Files.isRegularFile(file)) {
            file = files.resolve(path.substring(1)).normalize();
        }
        if (!file.startsWith(files) && !file.startsWith(uploadsDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Corps application/x-www-form-urlencoded, comme Volley l'envoie (UTF-8). */
    static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A file of a multipart form (VolleyMultipartRequest's getByteData): its name and content. */
    static class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** Keeps an uploaded file under the uploads folder, at the path (under ROOT_LINK) where the app then loads it. */
    static void keepUpload(String path, byte[] data) throws IOException {
        Path file = uploadsDir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    /** Corps multipart/form-data : les champs texte sont rendus, les fichiers vont dans uploads (par nom de champ). */
    static Map<String, String> parseMultipart(InputStream in, String contentType, Map<String, Upload> uploads) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        byte[] body = in.readAllBytes();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headerStart = start + boundary.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(headerStart, headerEnd);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            if (fileName != null) {
                uploads.put(name, new Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        return params;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** Petit écrivain JSON : String, Boolean, Number, null, List et Map. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Boolean || value instanceof Number) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, "" + e.getKey());
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, o);
            }
            sb.append(']');
        } else {
            String s = value.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
