// Stand-in for the app's backend (the time server, the AI server and the ESS API), for running and testing the app on this machine.
//
// Run:  java stubs/backend/Backend.java [port] [users.json]      (JDK 17, no dependencies; listens on 127.0.0.1 only)
// Everything is kept in memory. The server starts with the users from the file, or with none; tests
// can add users with POST /_stub/users, remove one with DELETE /_stub/users?email=, and read stored data back
// from the other /_stub/... endpoints.
// Each answer is computed from the request and that memory.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** ta_data fields that the app parses as JSON text; a seed may give them as JSON values. */
    static final Set<String> JSON_STRING_FIELDS = Set.of("jobs", "breaks", "custom_fields_setting_str",
            "last_custom_fields_value", "last_work_custom_fields", "next_shifts", "nearest_shifts",
            "enforce_break_configs", "last_job_path");
    /** ta_data fields that the app reads as the numbers 1/0; a seed may give them as booleans. */
    static final Set<String> NUMERIC_FLAG_FIELDS = Set.of("photo_required_from_clock", "photo_required_from_mobile",
            "location_required_from_clock", "location_required_from_mobile", "is_continuous_tracking_enabled",
            "break_capture", "scheduled_restriction");
    /** Login and access answers carry only these user and access fields. */
    static final List<String> LOGIN_FIELDS = List.of("entity_id", "entity_type", "fname", "lname", "uuid", "mask_phone",
            "is_mfa_enabled", "is_auto_logout_enabled", "show_2024_privacy_policy_notice",
            "is_employer_privacy_policy_notice");
    static final List<String> ACCESS_FIELDS = List.of("company_employee_id", "fname", "lname", "company_id",
            "company_name", "gh_access_token", "gh_signature", "gh_authorization", "gh_employer_id");
    /** Field order of one line of the AI host's punch_data. */
    static final List<String> UPLOAD_FIELDS = List.of("company_employee_id", "gh_id", "job_id", "break_id", "latitude",
            "longitude", "punch_time", "punch_type", "timezone", "uuid", "image");

    static final Object LOCK = new Object();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();   // by lower-case email
    static final Map<String, String> mfaCodes = new HashMap<>();                    // by lower-case email
    static final Map<String, String> profileImages = new HashMap<>();               // base64, by company_employee_id
    static final Map<String, Map<String, Object>> tokens = new LinkedHashMap<>();   // by device_id
    static final List<Map<String, Object>> punches = new ArrayList<>();
    static final List<Map<String, Object>> uploads = new ArrayList<>();
    static final List<Map<String, Object>> locations = new ArrayList<>();
    static final List<Map<String, Object>> emails = new ArrayList<>();
    static Map<String, Object> mobileVersion = mapOf("version", "0.0.0", "priority", "none",
            "latest_force_update_version", "0.0.0", "minimum_os_version", "0", "test_users", new ArrayList<>());
    static long nextId = 1000;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) {
            seed(parseJson(Files.readString(Path.of(args[1]))));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("listening on http://127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    record Part(String name, String filename, String contentType, byte[] data) {}

    record Request(String method, String path, Map<String, String> query, Map<String, String> form,
                   List<Part> files, boolean multipart, String authorization, String body) {
        /** A form field, or "" when it was not sent. */
        String field(String name) {
            return str(form.get(name));
        }
    }

    record Reply(int status, String contentType, String body) {}

    /** Thrown by a handler to answer the failure envelope with this message. */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = readRequest(exchange);
            synchronized (LOCK) {
                reply = route(request);
            }
        } catch (Failure e) {
            reply = fail(e.getMessage());
        } catch (IllegalArgumentException e) {
            reply = json(400, envelope(0, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, envelope(0, "Server error: " + e, null));
        }
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType() + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status());
    }

    static Request readRequest(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        boolean multipart = contentType.startsWith("multipart/");
        Map<String, String> form = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();
        if (multipart) {
            for (Part part : parseMultipart(body, contentType)) {
                if (part.filename() == null) {
                    form.put(part.name(), new String(part.data(), StandardCharsets.UTF_8));
                } else {
                    files.add(part);
                }
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return new Request(exchange.getRequestMethod(), path, parseUrlEncoded(exchange.getRequestURI().getRawQuery()),
                form, files, multipart, exchange.getRequestHeaders().getFirst("Authorization"),
                new String(body, StandardCharsets.UTF_8));
    }

    static Reply route(Request r) {
        String key = r.method() + " " + r.path();
        if (key.startsWith("POST /ai/face/image/")) {
            return faceImage(r);
        }
        return switch (key) {
            case "POST /secure/auth/mobile" -> login(r);
            case "POST /mobile/get/accesses" -> accesses(r);
            case "POST /get/user/data" -> userData(r);
            case "GET /mobile/server/time" -> ok(mapOf("server_time", now()));
            case "POST /mobile/user/profile/image" -> ok(mapOf("image_data", profileImages.get(employee(r).id())));
            case "POST /secure/company-employee/save-profile-image" -> saveProfileImage(r);
            case "POST /secure/time/employee/punch" -> punch(r);
            case "POST /mobile/reversegeolookup" -> ok(address(r.field("latitude"), r.field("longitude")));
            case "POST /time/punch/upload" -> punchUpload(r);
            case "POST /time/create/clock/location" -> locationCreate(r);
            case "POST /time/delete/clock/location/by/id", "POST /time/delete/clock/location/by/range" -> locationDelete(r);
            case "POST /secure/aws/sns-endpoint/create" -> tokenCreate(r);
            case "POST /secure/aws/sns-endpoint/delete" -> ok(mapOf("deleted", tokens.remove(r.field("device_id")) != null));
            case "POST /b2c/check" -> userCheck(r, "b2c");
            case "POST /mfa/check" -> userCheck(r, "is_mfa_enabled");
            case "POST /hcm/check" -> userCheck(r, null);
            case "POST /secure/mfa/resend" -> mfaResend(r);
            case "POST /secure/mfa/verify" -> mfaVerify(r);
            case "POST /auth/passwordresetrequest/format/json" -> passwordReset(r);
            case "POST /employee/personalinfo/update" -> personalInfo(r);
            case "POST /mobile/employee/newfeatureshown/update" -> featureShown(r, false);
            case "POST /mobile/employer/newfeatureshown/update" -> featureShown(r, true);
            case "POST /mobile/unread/message/count" -> unreadCount(r);
            case "POST /mobile/send/email" -> sendEmail(r);
            case "POST /get-mobile-version-setting" -> ok(mobileVersion);
            case "POST /ess/api/userProfile/profiles" -> essProfiles(r);
            case "GET /ess/api/employeeProfile" -> essPart(r, "profile");
            case "GET /ess/api/menu/employee" -> essPart(r, "menu");
            case "POST /_stub/users" -> json(200, mapOf("seeded", seed(parseJson(r.body()))));
            case "DELETE /_stub/users" -> json(200, mapOf("deleted", users.remove(emailKey(r.query().get("email"))) != null));
            case "GET /_stub/mfa" -> json(200, mapOf("email", emailKey(r.query().get("email")),
                    "code", mfaCodes.get(emailKey(r.query().get("email")))));
            case "GET /_stub/punches" -> json(200, filterByEmployee(punches, r));
            case "GET /_stub/uploads" -> json(200, filterByEmployee(uploads, r));
            case "GET /_stub/locations" -> json(200, filterByEmployee(locations, r));
            case "GET /_stub/tokens" -> json(200, new ArrayList<>(tokens.values()));
            case "GET /_stub/emails" -> json(200, emails);
            default -> r.method().equals("GET") ? (refused(r) ? new Reply(200, "application/json",
                    "{\"success\":0,\"msg\":\"Access Denied\",\"data\":[]}") : page(r.path()))
                    : json(404, envelope(0, "Unknown endpoint " + r.path(), null));
        };
    }

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json", toJson(value));
    }

    static Reply ok(Object data) {
        return json(200, envelope(1, "OK", data));
    }

    static Reply fail(String message) {
        return json(200, envelope(0, message, null));
    }

    /** The RestResponse envelope: success (number), status (string), msg and message, data. */
    static Map<String, Object> envelope(int success, String message, Object data) {
        return mapOf("success", success, "status", String.valueOf(success), "msg", message,
                "message", message, "data", data);
    }

    /** A page asked for with a Basic token that no company access holds: the server's pages deny it. */
    static boolean refused(Request r) {
        String auth = str(r.authorization());
        return auth.startsWith("Basic ") && employees().stream()
                .noneMatch(e -> auth.substring(6).equals(str(e.access().get("gh_authorization"))));
    }

    /** Any other GET is a page a WebView may load: a small HTML page naming the path. */
    static Reply page(String path) {
        String name = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Reply(200, "text/html", "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h1>" + name + "</h1><p>Page served by the local backend stand-in.</p></body></html>");
    }

    // ---------------------------------------------------------------- users and seeding

    /** Accepts a list of users, or {"users": [...], "mobile_version": {...}}. Returns the seeded emails. */
    @SuppressWarnings("unchecked")
    static List<Object> seed(Object input) {
        List<Object> list = input instanceof List ? (List<Object>) input : new ArrayList<>();
        if (input instanceof Map<?, ?> map) {
            if (map.get("users") instanceof List<?> seededUsers) {
                list = (List<Object>) seededUsers;
            }
            if (map.get("mobile_version") instanceof Map<?, ?> version) {
                mobileVersion = (Map<String, Object>) version;
            }
        }
        List<Object> seeded = new ArrayList<>();
        for (Object item : list) {
            Map<String, Object> user = normalizeUser((Map<String, Object>) item);
            users.put(emailKey(user.get("email")), user);
            seeded.add(user.get("email"));
        }
        return seeded;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeUser(Map<String, Object> user) {
        if (str(user.get("email")).isEmpty() || !(user.get("password") instanceof String)) {
            throw new IllegalArgumentException("each user needs an email and a password");
        }
        user.computeIfAbsent("entity_id", key -> String.valueOf(nextId++));
        user.putIfAbsent("entity_type", "user");
        user.putIfAbsent("uuid", UUID.randomUUID().toString());
        user.putIfAbsent("fname", "");
        user.putIfAbsent("lname", "");
        for (String flag : List.of("is_mfa_enabled", "is_auto_logout_enabled", "show_2024_privacy_policy_notice",
                "is_employer_privacy_policy_notice")) {
            user.put(flag, isTrue(user.get(flag)));
        }
        List<Object> accessList = user.get("access") instanceof List ? (List<Object>) user.get("access") : new ArrayList<>();
        user.put("access", accessList);
        for (Object item : accessList) {
            Map<String, Object> access = (Map<String, Object>) item;
            if (str(access.get("company_employee_id")).isEmpty()) {
                throw new IllegalArgumentException("each access needs a company_employee_id");
            }
            access.put("company_employee_id", str(access.get("company_employee_id")));
            access.put("company_id", number(access.get("company_id")));
            access.putIfAbsent("company_name", "");
            access.putIfAbsent("fname", user.get("fname"));
            access.putIfAbsent("lname", user.get("lname"));
            for (String token : List.of("gh_access_token", "gh_signature", "gh_authorization")) {
                access.computeIfAbsent(token, key -> randomHex(16));
            }
            access.put("user_data", normalizeUserData(access.get("user_data"), user, access));
        }
        if (user.get("ess") instanceof Map<?, ?> map) {
            Map<String, Object> ess = (Map<String, Object>) map;
            Map<String, Object> profile = (Map<String, Object>) ess.computeIfAbsent("profile", key -> new LinkedHashMap<>());
            profile.putIfAbsent("email", user.get("email"));
            profile.putIfAbsent("username", user.get("email"));
            profile.putIfAbsent("firstName", user.get("fname"));
            profile.putIfAbsent("lastName", user.get("lname"));
            profile.putIfAbsent("employeeFullName", user.get("fname") + " " + user.get("lname"));
            ess.putIfAbsent("menu", mapOf("allowManagerSelfService", false, "allowSupervisorSelfService", false,
                    "menuItems", new ArrayList<>()));
        }
        return user;
    }

    /** Brings a seeded user_data to the types the app reads. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeUserData(Object seeded, Map<String, Object> user, Map<String, Object> access) {
        Map<String, Object> data = seeded instanceof Map ? (Map<String, Object>) seeded : new LinkedHashMap<>();
        data.replaceAll((key, value) -> key.startsWith("able_to_") ? isTrue(value) : value);
        data.putIfAbsent("entity_type", user.get("entity_type"));
        Map<String, Object> ta = (Map<String, Object>) data.computeIfAbsent("ta_data", key -> new LinkedHashMap<>());
        ta.putIfAbsent("company_id", access.get("company_id"));
        ta.putIfAbsent("company_employee_id", access.get("company_employee_id"));
        ta.putIfAbsent("fname", access.get("fname"));
        ta.putIfAbsent("lname", access.get("lname"));
        ta.putIfAbsent("last_punch_status", "clock_out");
        ta.replaceAll((key, value) -> JSON_STRING_FIELDS.contains(key) && (value instanceof Map || value instanceof List)
                ? toJson(value)
                : NUMERIC_FLAG_FIELDS.contains(key) && value instanceof Boolean flag ? (Object) (flag ? 1 : 0) : value);
        return data;
    }

    /** One company access of a user; its user_data is what the employee data answer holds. */
    record Employee(Map<String, Object> user, Map<String, Object> access) {
        String id() {
            return str(access.get("company_employee_id"));
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> data() {
            return (Map<String, Object>) access.get("user_data");
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> ta() {
            return (Map<String, Object>) data().get("ta_data");
        }
    }

    @SuppressWarnings("unchecked")
    static List<Employee> employees() {
        List<Employee> result = new ArrayList<>();
        for (Map<String, Object> user : users.values()) {
            for (Object access : (List<Object>) user.get("access")) {
                result.add(new Employee(user, (Map<String, Object>) access));
            }
        }
        return result;
    }

    /** The employee named by the company_employee_id field (or the given id); unknown ids are denied. */
    static Employee employee(Request r) {
        return employee(r.field("company_employee_id"));
    }

    static Employee employee(String id) {
        for (Employee employee : employees()) {
            if (employee.id().equals(id)) {
                return employee;
            }
        }
        throw new Failure("Access Denied");
    }

    static Map<String, Object> userByEntityId(String entityId) {
        for (Map<String, Object> user : users.values()) {
            if (str(user.get("entity_id")).equals(entityId)) {
                return user;
            }
        }
        throw new Failure("Cannot find the account");
    }

    /** A user named by a token: their email, their seeded ESS token, or a JWT whose payload holds their email. */
    static Map<String, Object> userByToken(String token) {
        if (token == null || token.isBlank()) {
            return null;
        }
        for (Map<String, Object> user : users.values()) {
            if (user.get("ess") instanceof Map<?, ?> ess && token.equals(ess.get("token"))) {
                return user;
            }
        }
        String[] pieces = token.split("\\.");
        if (pieces.length >= 2) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(pieces[1]), StandardCharsets.UTF_8);
                if (parseJson(payload) instanceof Map<?, ?> claims) {
                    return users.get(emailKey(claims.get("email")));
                }
            } catch (RuntimeException notJwt) {
                // fall through to the plain email lookup
            }
        }
        return users.get(emailKey(token));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> accessResponse(Map<String, Object> user) {
        Map<String, Object> data = pick(user, LOGIN_FIELDS);
        List<Object> accessList = new ArrayList<>();
        for (Object access : (List<Object>) user.get("access")) {
            accessList.add(pick((Map<String, Object>) access, ACCESS_FIELDS));
        }
        data.put("access", accessList);
        return data;
    }

    // ---------------------------------------------------------------- login, MFA and account checks

    /** Email and password against the seeded users; MFA users get a new code. */
    static Reply login(Request r) {
        Map<String, Object> user = users.get(emailKey(r.field("username")));
        if (user == null || !user.get("password").equals(r.field("password"))) {
            return fail("Invalid email or password");
        }
        if (isTrue(user.get("is_mfa_enabled"))) {
            newMfaCode(user);
        }
        return ok(accessResponse(user));
    }

    /** The "email" field carries the user's email or a token; IdToken may name the user too. */
    static Reply accesses(Request r) {
        Map<String, Object> user = userByToken(r.field("email"));
        if (user == null) {
            user = userByToken(r.field("IdToken"));
        }
        return user == null ? fail("Cannot find the account") : ok(accessResponse(user));
    }

    /**
     * msg "1" and mfa_eligible 1 when the email is a known user with the given flag set: b2c/check
     * for users marked "b2c" (they sign in on the web page), mfa/check for MFA users, hcm/check for any
     * known user (flag null).
     */
    static Reply userCheck(Request r, String flag) {
        Map<String, Object> user = users.get(emailKey(r.field("email")));
        boolean match = user != null && (flag == null || isTrue(user.get(flag)));
        return json(200, envelope(1, match ? "1" : "0", mapOf("mfa_eligible", match ? 1 : 0)));
    }

    /** A new code for the user with this entity_id. */
    static Reply mfaResend(Request r) {
        newMfaCode(userByEntityId(r.field("entity_id")));
        return ok(mapOf());
    }

    /** Compares the code with the one last generated for the user; a code works once. */
    static Reply mfaVerify(Request r) {
        String key = emailKey(userByEntityId(r.field("entity_id")).get("email"));
        String code = mfaCodes.get(key);
        if (code == null || !code.equals(r.field("verification_code").trim())) {
            return fail("Invalid verification code");
        }
        mfaCodes.remove(key);
        return ok(mapOf());
    }

    static void newMfaCode(Map<String, Object> user) {
        mfaCodes.put(emailKey(user.get("email")), String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** A known email gets a reset mail, kept with the sent emails. */
    static Reply passwordReset(Request r) {
        Map<String, Object> user = users.get(emailKey(r.field("email")));
        if (user == null) {
            return fail("Cannot find the account");
        }
        emails.add(mapOf("receiver_email", user.get("email"), "subject", "Password reset request",
                "entity_id", user.get("entity_id"), "time", now()));
        return ok(mapOf());
    }

    // ---------------------------------------------------------------- employee data

    /** The employee's user_data, with the user's entity type and privacy flags. */
    static Reply userData(Request r) {
        Employee employee = employee(r);
        Map<String, Object> data = new LinkedHashMap<>(employee.data());
        data.put("entity_type", employee.user().get("entity_type"));
        data.put("show_2024_privacy_policy_notice", employee.user().get("show_2024_privacy_policy_notice"));
        data.put("is_employer_privacy_policy_notice", employee.user().get("is_employer_privacy_policy_notice"));
        return ok(data);
    }

    /** The AI host's face image is the photo of the employee's latest punch that carried one. */
    static Reply faceImage(Request r) {
        String id = employee(r.path().substring("/ai/face/image/".length())).id();
        String image = null;
        for (Map<String, Object> punch : punches) {
            if (id.equals(punch.get("company_employee_id")) && !str(punch.get("image")).isEmpty()) {
                image = str(punch.get("image"));
            }
        }
        return ok(mapOf("image_data", image));
    }

    /** Saves the "file" part (the profile image then answers it), or deletes the image when reset_image is true. */
    static Reply saveProfileImage(Request r) {
        Employee employee = employee(r);
        if (r.field("reset_image").equals("true")) {
            profileImages.remove(employee.id());
            employee.ta().remove("profile_image");
            return ok(mapOf());
        }
        for (Part part : r.files()) {
            if (part.name().equals("file")) {
                profileImages.put(employee.id(), Base64.getEncoder().encodeToString(part.data()));
                employee.ta().put("profile_image", part.filename());
                return ok(mapOf());
            }
        }
        return fail("No image file");
    }

    static Reply personalInfo(Request r) {
        Employee employee = employee(r);
        employee.data().put("preferred_first_name", r.field("preferred_first_name"));
        employee.data().put("pronouns", r.field("pronouns"));
        return ok(mapOf());
    }

    /** The privacy notice counts as shown; "id" is the company employee id, or the company id for employers. */
    static Reply featureShown(Request r, boolean employer) {
        boolean found = false;
        for (Employee employee : employees()) {
            String id = employer ? str(employee.access().get("company_id")) : employee.id();
            if (id.equals(r.field("id")) && (!employer || "employer".equals(employee.user().get("entity_type")))) {
                employee.user().put("show_2024_privacy_policy_notice", false);
                found = true;
            }
        }
        return found ? ok(mapOf()) : fail("Access Denied");
    }

    static Reply unreadCount(Request r) {
        Object count = employee(r).data().get("unread_message_count");
        return ok(mapOf("unread_message_count", count == null ? 0 : count));
    }

    // ---------------------------------------------------------------- punches and locations

    /** Stores the punch with all its fields and moves the employee's last punch forward. */
    static Reply punch(Request r) {
        Employee employee = employee(r);
        if (!isTrue(employee.data().get("able_to_do_punch"))) {
            return fail("Access Denied");
        }
        if (r.field("uuid").isEmpty() || r.field("punch_type").isEmpty()) {
            return fail("Missing uuid or punch_type");
        }
        Map<String, Object> custom = new LinkedHashMap<>();
        r.form().forEach((name, value) -> {
            if (name.startsWith("custom_field[") && name.endsWith("]")) {
                custom.put(name.substring("custom_field[".length(), name.length() - 1), value);
            }
        });
        if (!r.field("custom_field").isEmpty()) {
            if (!(parseJson(r.field("custom_field")) instanceof Map<?, ?> sent)) {
                return fail("custom_field is not a JSON object");
            }
            sent.forEach((key, value) -> custom.put(str(key), value));
        }
        Map<String, Object> stored = null;
        for (Map<String, Object> punch : punches) {
            stored = r.field("uuid").equals(punch.get("uuid")) ? punch : stored;
        }
        String id = stored == null ? String.valueOf(nextId++) : str(stored.get("id"));
        Map<String, Object> record = mapOf("id", id, "email", employee.user().get("email"), "multipart", r.multipart());
        record.putAll(r.form());
        List<Object> files = new ArrayList<>();
        for (Part part : r.files()) {
            files.add(mapOf("field", part.name(), "filename", part.filename(), "content_type", part.contentType(),
                    "size", part.data().length, "data", Base64.getEncoder().encodeToString(part.data())));
        }
        record.put("files", files);
        record.put("received_at", now());
        if (stored == null) {
            punches.add(record);
        } else {
            punches.set(punches.indexOf(stored), record);
        }
        applyLastPunch(employee.ta(), r, custom);
        return ok(mapOf("id", id));
    }

    /** Copies the punch into ta_data's last_punch_* unless the employee already has a later punch. */
    static void applyLastPunch(Map<String, Object> ta, Request r, Map<String, Object> custom) {
        long time = (long) number(r.field("punch_time"));
        if (time < (long) number(ta.get("last_punch_time"))) {
            return;
        }
        String type = r.field("punch_type");
        ta.put("last_punch_uuid", r.field("uuid"));
        ta.put("last_punch_status", type);
        ta.put("last_punch_time", time);
        ta.put("last_punch_timezone", r.field("timezone"));
        ta.keySet().removeAll(List.of("last_punch_latitude", "last_punch_longitude", "last_punch_address"));
        if (!r.field("latitude").isEmpty() && !r.field("longitude").isEmpty()) {
            ta.put("last_punch_latitude", number(r.field("latitude")));
            ta.put("last_punch_longitude", number(r.field("longitude")));
            ta.put("last_punch_address", address(r.field("latitude"), r.field("longitude")));
        }
        if ((type.equals("clock_in") || type.equals("transfer")) && !r.field("job_id").isEmpty()) {
            ta.put("last_job_id", r.field("job_id"));
        }
        if (type.equals("break")) {
            ta.put("last_break_id", r.field("break_id"));
        }
        ta.put("last_custom_fields_value", toJson(custom));
    }

    /** The address is the coordinates it was sent, formatted. */
    static String address(String latitude, String longitude) {
        try {
            return String.format(Locale.ROOT, "%.5f, %.5f", Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (NumberFormatException e) {
            throw new Failure("Invalid latitude or longitude");
        }
    }

    /** The AI host keeps one entry per line of punch_data. */
    static Reply punchUpload(Request r) {
        int count = 0;
        for (String line : r.field("punch_data").split("\n")) {
            if (!line.isEmpty()) {
                String[] values = line.split("\\[,\\]", -1);
                Map<String, Object> entry = mapOf("device_type", r.field("device_type"), "device_id", r.field("device_id"));
                for (int i = 0; i < UPLOAD_FIELDS.size(); i++) {
                    entry.put(UPLOAD_FIELDS.get(i), i < values.length ? values[i] : "");
                }
                uploads.add(entry);
                count++;
            }
        }
        return ok(mapOf("count", count));
    }

    /** Kept by its uuid. */
    static Reply locationCreate(Request r) {
        employee(r);
        if (r.field("uuid").isEmpty()) {
            return fail("Missing uuid");
        }
        locations.removeIf(location -> r.field("uuid").equals(location.get("uuid")));
        locations.add(stamped(r.form()));
        return ok(mapOf("id", r.field("uuid")));
    }

    /** location_id is the uuid it was created with; a query takes start_timestamp <= timestamp <= end_timestamp. */
    static Reply locationDelete(Request r) {
        int before = locations.size();
        locations.removeIf(location -> r.field("company_employee_id").equals(location.get("company_employee_id"))
                && (r.path().endsWith("/by/id") ? r.field("location_id").equals(location.get("uuid"))
                : number(location.get("timestamp")) >= number(r.field("start_timestamp"))
                && number(location.get("timestamp")) <= number(r.field("end_timestamp"))));
        return ok(mapOf("deleted", before - locations.size()));
    }

    // ---------------------------------------------------------------- notifications, email, ESS

    /** One token per device. */
    static Reply tokenCreate(Request r) {
        if (r.field("device_id").isEmpty()) {
            return fail("Missing device_id");
        }
        tokens.put(r.field("device_id"), stamped(r.form()));
        return ok(mapOf());
    }

    /** Kept with all its fields. */
    static Reply sendEmail(Request r) {
        emails.add(stamped(r.form()));
        return ok(mapOf());
    }

    /** The ESS profiles of the user with this email (a bare array, no envelope). */
    static Reply essProfiles(Request r) {
        List<Object> profiles = new ArrayList<>();
        Map<String, Object> user = users.get(emailKey(r.field("email")));
        if (user != null && user.get("ess") instanceof Map<?, ?> ess) {
            profiles.add(ess.get("profile"));
        }
        return json(200, profiles);
    }

    /** The profile, and the menu and self-service roles, of the user named by the Bearer token. */
    static Reply essPart(Request r, String part) {
        Map<String, Object> user = userByToken(str(r.authorization()).replaceFirst("^Bearer ", ""));
        if (user != null && user.get("ess") instanceof Map<?, ?> ess) {
            return json(200, ess.get(part));
        }
        return json(401, mapOf("message", "Unknown token"));
    }

    /** Read-back filter: ?email= (all of that user's employee ids) or ?company_employee_id=. */
    static List<Map<String, Object>> filterByEmployee(List<Map<String, Object>> records, Request r) {
        String email = emailKey(r.query().get("email"));
        String id = r.query().get("company_employee_id");
        if (email.isEmpty() && id == null) {
            return records;
        }
        List<String> ids = new ArrayList<>();
        if (id != null) {
            ids.add(id);
        }
        for (Employee employee : employees()) {
            if (emailKey(employee.user().get("email")).equals(email)) {
                ids.add(employee.id());
            }
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (ids.contains(str(record.get("company_employee_id")))) {
                result.add(record);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> pick(Map<String, Object> source, List<String> fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String field : fields) {
            if (source.containsKey(field)) {
                map.put(field, source.get(field));
            }
        }
        return map;
    }

    /** A copy of the sent fields with the time they arrived. */
    static Map<String, Object> stamped(Map<String, String> form) {
        Map<String, Object> record = new LinkedHashMap<>(form);
        record.put("received_at", now());
        return record;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(Object value) {
        return value == null ? "" : value instanceof Number n ? toJson(n) : value.toString();
    }

    static String emailKey(Object email) {
        return str(email).trim().toLowerCase(Locale.ROOT);
    }

    static boolean isTrue(Object value) {
        return value instanceof Boolean b ? b : value instanceof Number n ? n.doubleValue() != 0
                : "true".equalsIgnoreCase(str(value)) || "1".equals(str(value));
    }

    static double number(Object value) {
        try {
            return value instanceof Number n ? n.doubleValue() : Double.parseDouble(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String randomHex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return hex.toString();
    }

    static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Splits a multipart/form-data body; ISO-8859-1 keeps every byte of the parts as one char. */
    static List<Part> parseMultipart(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            throw new IllegalArgumentException("multipart body without boundary");
        }
        List<Part> parts = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = new String(chunk.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String data = chunk.substring(split + 4, Math.max(split + 4, chunk.length() - 2));
            String name = headerValue(headers, "\\bname=\"([^\"]*)\"");
            String type = headerValue(headers, "(?im)^content-type:\\s*(.+)$");
            if (name != null) {
                parts.add(new Part(name, headerValue(headers, "\\bfilename=\"([^\"]*)\""),
                        type == null ? "text/plain" : type.trim(), data.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return parts;
    }

    static String headerValue(String headers, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---------------------------------------------------------------- JSON (numbers parse as Double, like Gson)

    static Object parseJson(String text) {
        JsonReader reader = new JsonReader(text);
        Object value = reader.value();
        if (reader.peek() != 0) {
            throw new IllegalArgumentException("trailing text in JSON at " + reader.pos);
        }
        return value;
    }

    static final class JsonReader {
        final String text;
        int pos;

        JsonReader(String text) {
            this.text = text;
        }

        /** The next non-space character, or 0 at the end. */
        char peek() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        boolean take(char c) {
            if (peek() != c) {
                return false;
            }
            pos++;
            return true;
        }

        void expect(char c) {
            if (!take(c)) {
                throw new IllegalArgumentException("expected '" + c + "' in JSON at " + pos);
            }
        }

        Object value() {
            if (take('{')) {
                Map<String, Object> map = new LinkedHashMap<>();
                if (!take('}')) {
                    do {
                        String key = string();
                        expect(':');
                        map.put(key, value());
                    } while (take(','));
                    expect('}');
                }
                return map;
            }
            if (take('[')) {
                List<Object> list = new ArrayList<>();
                if (!take(']')) {
                    do {
                        list.add(value());
                    } while (take(','));
                    expect(']');
                }
                return list;
            }
            if (peek() == '"') {
                return string();
            }
            for (String word : List.of("true", "false", "null")) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("unexpected character in JSON at " + pos);
            }
            return Double.parseDouble(text.substring(start, pos));
        }

        String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            for (char c = text.charAt(pos++); c != '"'; c = text.charAt(pos++)) {
                if (c == '\\') {
                    c = text.charAt(pos++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                        pos += 4;
                    } else if ("nrtbf".indexOf(c) >= 0) {
                        c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                }
                out.append(c);
            }
            return out.toString();
        }
    }

    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.toString();
    }

    static void writeJson(StringBuilder out, Object value) {
        if (value == null || value instanceof Boolean || value instanceof Integer || value instanceof Long) {
            out.append(value);
        } else if (value instanceof Number n) {
            double d = n.doubleValue();
            out.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d));
        } else if (value instanceof Map<?, ?> map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                out.append(separator);
                writeJson(out, String.valueOf(entry.getKey()));
                out.append(':');
                writeJson(out, entry.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List<?> list) {
            out.append('[');
            for (int i = 0; i < list.size(); i++) {
                out.append(i == 0 ? "" : ",");
                writeJson(out, list.get(i));
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else {
                    out.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
            }
            out.append('"');
        }
    }
}
