// Stand-in for the salon server: its state in memory (users and tokens, profiles, dependants, orders with
// their booked slots, notifications, uploads, salons, appointments) and the catalogue read from
// catalogue.json. Every answer is computed here from that state and the request.
package salonserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import salonserver.SalonServer.Fail;
import salonserver.SalonServer.Reply;
import salonserver.SalonServer.Req;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates are yyyy-MM-dd (what the calendar page's date input gives). A time slot id is the half hour
 * of the day counted from 1 (00:00 is 1, 09:00 is 19), so ids are the same for every artist.
 * Order status: "o" upcoming, "d" done (past: booked for a day before today), "c" cancelled.
 */
final class Store {

    private static final String[] IMAGE_KEYS = {"imageUrl", "selectedImageUrl", "unselectedImageUrl", "X_PKGIMG"};
    private static final int MAX_DEPENDANTS = 5;
    private static final Pattern LINE = Pattern.compile(
            "\\{'P_SPDID':'(.*?)','P_SPDFLG':'(.*?)','P_OCNT':'(.*?)','P_SPDNAME':'(.*?)','P_SPDPRICE':'(.*?)'\\}", Pattern.DOTALL);
    private static final String[] LINE_KEYS = {"P_SPDID", "P_SPDFLG", "P_OCNT", "P_SPDNAME", "P_SPDPRICE"};

    private final JsonObject cat;
    private final Path imagesDir;
    private final SecureRandom random = new SecureRandom();
    /** The clock for "today", "now" and notification times (tests may move it). */
    volatile Clock clock = Clock.systemDefaultZone();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> salons = new ArrayList<>();
    private final Map<Integer, Appt> appts = new LinkedHashMap<>();
    private int nextUser = 1;
    private int nextDependant = 1001;
    private int nextOrder = 1;
    private int nextNote = 1;
    private int nextUpload = 1;
    private int nextAppt = 1;
    private int nextSalon = 100;

    private static final class User {
        int id;
        String firstName, middleName = "", lastName = "", email = "", mobile, altMobile = "", password, salonId = "";
        String image = "profile.png", dob = "", anniversary = "", gender = "m", stateId, cityId;
        final List<Dependant> dependants = new ArrayList<>();
    }

    private static final class Dependant {
        int id;
        String firstName, middleName, lastName, relation;
    }

    /** Orders by booked day, then start slot (earliest first). */
    private static final Comparator<Order> BY_TIME = Comparator.comparing((Order o) -> o.date).thenComparing(o -> o.slots.get(0));

    private static final class Order {
        int id;
        User user;
        String customerIds, artistId, date, quantity, discount, total, instructions, payment, promoAmount;
        List<Integer> slots;
        JsonArray lines;
        boolean cancelled;
    }

    private static final class Note {
        int id;
        User user;
        String name, description;
        long timestamp;
    }

    private static final class Appt {
        int id;
        User user;
        long startTime;
    }

    Store(Path catalogue, Path imagesDir) throws IOException {
        this.cat = JsonParser.parseString(Files.readString(catalogue)).getAsJsonObject();
        this.imagesDir = imagesDir;
        for (JsonElement salon : cat.getAsJsonArray("salons")) {
            salons.add(salon.getAsJsonObject().deepCopy());
        }
    }

    // ---- users, tokens, profile -------------------------------------------------------------

    private User user(Req req) {
        String[] candidates = {req.header("P_TOKEN"), req.field("token"), req.form.get("P_TOKEN"),
                req.field("access_token"), req.header("access_token")};
        for (String token : candidates) {
            if (token != null && tokens.containsKey(token)) {
                return tokens.get(token);
            }
        }
        throw new Fail(401, "missing or unknown access token");
    }

    private User findUser(String username) {
        if (blank(username)) {
            return null;
        }
        for (User u : users) {
            if (username.trim().equals(u.mobile) || username.trim().equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject loginAnswer(User u, String message) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), u);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", String.valueOf(u.id));
        profile.addProperty("mobileNumber", u.mobile);
        JsonObject answer = status("1", message);
        answer.addProperty("accessToken", token.toString());
        answer.addProperty("salonId", u.salonId);
        answer.add("userProfile", profile);
        return answer;
    }

    /** Why the mobile number or e-mail can't be taken by self (null for a new user), or null if they can. */
    private String clash(User self, String mobile, String email) {
        for (User other : users) {
            if (other != self && !blank(mobile) && other.mobile.equals(mobile)) {
                return "this mobile number is already registered";
            }
            if (other != self && !blank(email) && email.equalsIgnoreCase(other.email)) {
                return "this e-mail is already registered";
            }
        }
        return null;
    }

    Reply login(Req req) {
        User u = findUser(req.field("username"));
        String password = req.field("password");
        if (u == null || password == null || !u.password.equals(password)) {
            return Reply.json(status("0", "wrong user name or password"));
        }
        return Reply.json(loginAnswer(u, "logged in"));
    }

    Reply signUp(Req req) {
        String first = trim(req.field("firstName"));
        String mobile = trim(req.field("mobile"));
        String email = trim(req.field("email"));
        String password = req.field("password");
        if (blank(first) || blank(mobile) || blank(password)) {
            return Reply.json(status("0", "first name, mobile number and password are needed"));
        }
        String clash = clash(null, mobile, email);
        if (clash != null) {
            return Reply.json(status("0", clash));
        }
        User u = new User();
        u.id = nextUser++;
        u.firstName = first;
        u.lastName = nz(trim(req.field("lastName")));
        u.email = nz(email);
        u.mobile = mobile;
        u.password = password;
        u.salonId = nz(req.field("salonId"));
        JsonObject state = stateList().get(0);
        u.stateId = state.get("id").getAsString();
        u.cityId = state.getAsJsonArray("cities").get(0).getAsJsonObject().get("id").getAsString();
        users.add(u);
        return Reply.json(loginAnswer(u, "signed up"));
    }

    Reply changePassword(Req req) {
        User u = user(req);
        String newPassword = req.field("newPassword");
        if (!u.password.equals(req.field("oldPassword"))) {
            return Reply.json(status("0", "the old password is wrong"));
        }
        if (blank(newPassword)) {
            return Reply.json(status("0", "the new password is empty"));
        }
        u.password = newPassword;
        return Reply.json(status("1", "password changed"));
    }

    Reply forgotPassword(Req req) {
        User u = findUser(req.field("username"));
        if (u == null) {
            return Reply.json(status("0", "no user with that mobile number or e-mail"));
        }
        addNote(u, "Password reset", "A password reset was asked for on this account.");
        return Reply.json(status("1", "password reset sent"));
    }

    Reply profile(Req req) {
        User u = user(req);
        JsonObject o = status("1", "profile");
        o.addProperty("X_UFNAME", u.firstName);
        o.addProperty("X_UMNAME", u.middleName);
        o.addProperty("X_ULNAME", u.lastName);
        o.addProperty("X_UIMG", req.imageUrl(u.image));
        o.addProperty("X_UBDATE", u.dob);
        o.addProperty("X_ANUDATE", u.anniversary);
        o.addProperty("X_GENDER", u.gender);
        o.addProperty("X_UMOB", u.mobile);
        o.addProperty("X_UADNO", u.altMobile);
        o.addProperty("X_UEMAIL", u.email);
        o.addProperty("X_USTATE_ID", u.stateId);
        o.addProperty("X_UCITY_ID", u.cityId);
        o.addProperty("X_UCITY", city(u.stateId, u.cityId).get("name").getAsString());
        return Reply.json(o);
    }

    Reply updateProfile(Req req) {
        User u = user(req);
        String stateId = req.field("stateId");
        String cityId = req.field("cityId");
        String mobile = trim(req.field("mobile"));
        String email = trim(req.field("email"));
        String gender = req.field("gender");
        String newState = blank(stateId) ? u.stateId : stateId.trim();
        if (state(newState) == null) {
            return Reply.json(status("0", "unknown state " + stateId));
        }
        String newCity = blank(cityId) ? (newState.equals(u.stateId) ? u.cityId : null) : cityId.trim();
        if (newCity == null) {
            newCity = state(newState).getAsJsonArray("cities").get(0).getAsJsonObject().get("id").getAsString();
        }
        if (city(newState, newCity) == null) {
            return Reply.json(status("0", "city " + cityId + " is not in state " + newState));
        }
        String clash = clash(u, mobile, email);
        if (clash != null) {
            return Reply.json(status("0", clash));
        }
        if (!blank(gender)) {
            String g = gender.trim().toLowerCase(Locale.ROOT);
            if (!g.startsWith("m") && !g.startsWith("f")) {
                return Reply.json(status("0", "gender is m or f"));
            }
            u.gender = g.substring(0, 1);
        }
        u.stateId = newState;
        u.cityId = newCity;
        if (!blank(req.field("firstName"))) {
            u.firstName = req.field("firstName").trim();
        }
        if (!blank(mobile)) {
            u.mobile = mobile;
        }
        u.middleName = keep(u.middleName, req.field("middleName"));
        u.lastName = keep(u.lastName, req.field("lastName"));
        u.altMobile = keep(u.altMobile, req.field("additionalMobile"));
        u.email = keep(u.email, email);
        u.dob = keep(u.dob, req.field("dob"));
        u.anniversary = keep(u.anniversary, req.field("anniversary"));
        String image = req.field("image");
        if (!blank(image) && (uploads.containsKey(image) || shippedImage(image) != null)) {
            u.image = image;
        }
        return Reply.json(status("1", "profile updated"));
    }

    // ---- dependants ---------------------------------------------------------------------------

    Reply dependants(Req req) {
        User u = user(req);
        JsonArray list = new JsonArray();
        for (Dependant d : u.dependants) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(d.id));
            o.addProperty("firstName", d.firstName);
            o.addProperty("middleName", d.middleName);
            o.addProperty("lastName", d.lastName);
            o.addProperty("relation", d.relation);
            list.add(o);
        }
        return listReply("dependants", list);
    }

    Reply addDependant(Req req) {
        User u = user(req);
        if (u.dependants.size() >= MAX_DEPENDANTS) {
            return Reply.json(status("0", "at most " + MAX_DEPENDANTS + " dependants"));
        }
        if (blank(req.field("firstName"))) {
            return Reply.json(status("0", "the first name is needed"));
        }
        Dependant d = new Dependant();
        d.id = nextDependant++;
        d.firstName = req.field("firstName").trim();
        d.middleName = nz(trim(req.field("middleName")));
        d.lastName = nz(trim(req.field("lastName")));
        d.relation = nz(trim(req.field("relation")));
        u.dependants.add(d);
        JsonObject answer = status("1", "dependant added");
        answer.addProperty("id", String.valueOf(d.id));
        return Reply.json(answer);
    }

    Reply deleteDependant(Req req) {
        User u = user(req);
        String id = trim(req.field("id"));
        boolean removed = u.dependants.removeIf(d -> String.valueOf(d.id).equals(id));
        return Reply.json(removed ? status("1", "dependant deleted") : status("0", "no such dependant"));
    }

    // ---- catalogue ------------------------------------------------------------------------------

    private List<JsonObject> stateList() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("states")) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingInt(s -> Integer.parseInt(s.get("id").getAsString())));
        return list;
    }

    private JsonObject state(String id) {
        for (JsonObject s : stateList()) {
            if (s.get("id").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private JsonObject city(String stateId, String cityId) {
        JsonObject state = state(stateId);
        if (state != null) {
            for (JsonElement c : state.getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(cityId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    Reply states() {
        JsonArray list = new JsonArray();
        for (JsonObject s : stateList()) {
            list.add(idName(s));
        }
        return listReply("states", list);
    }

    Reply cities(Req req) {
        JsonObject state = state(trim(req.field("stateId")));
        JsonArray list = new JsonArray();
        if (state != null) {
            for (JsonElement c : state.getAsJsonArray("cities")) {
                list.add(idName(c.getAsJsonObject()));
            }
        }
        JsonObject answer = status(state != null ? "1" : "0", state != null ? "cities" : "unknown state");
        answer.add("cities", list);
        return Reply.json(answer);
    }

    Reply salonAbout() {
        JsonObject salon = cat.getAsJsonObject("salon");
        JsonObject answer = status("1", "salon");
        for (String key : new String[]{"name", "address", "phone", "about"}) {
            answer.addProperty(key, salon.get(key).getAsString());
        }
        return Reply.json(answer);
    }

    /** A catalogue list as it is in the file, with picture names turned into URLs on this server. */
    Reply catalogue(String key, Req req) {
        JsonElement list = cat.get(key).deepCopy();
        withImages(list, req);
        return listReply(key, list);
    }

    private void withImages(JsonElement e, Req req) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                withImages(item, req);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (Arrays.asList(IMAGE_KEYS).contains(entry.getKey()) && v.isJsonPrimitive()
                        && !v.getAsString().startsWith("http")) {
                    entry.setValue(new JsonPrimitive(req.imageUrl(v.getAsString())));
                } else {
                    withImages(v, req);
                }
            }
        }
    }

    Reply artists() {
        JsonArray list = new JsonArray();
        for (JsonElement a : cat.getAsJsonArray("artists")) {
            list.add(idName(a.getAsJsonObject()));
        }
        return listReply("artists", list);
    }

    private JsonObject artistOrNull(String id) {
        for (JsonElement a : cat.getAsJsonArray("artists")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(trim(id))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject artist(String id) {
        JsonObject artist = artistOrNull(id);
        if (artist == null) {
            throw new Fail(400, "unknown artist " + id);
        }
        return artist;
    }

    /** A line's catalogue item: "s" service, "p" package, "d" deal. */
    private JsonObject item(String flag, String id) {
        if ("s".equals(flag)) {
            for (JsonElement main : cat.getAsJsonArray("mainServices")) {
                for (JsonElement sub : main.getAsJsonObject().getAsJsonArray("subServices")) {
                    for (JsonElement s : sub.getAsJsonObject().getAsJsonArray("services")) {
                        if (s.getAsJsonObject().get("id").getAsString().equals(id)) {
                            return s.getAsJsonObject();
                        }
                    }
                }
            }
        }
        String key = "p".equals(flag) ? "packages" : "d".equals(flag) ? "deals" : null;
        if (key != null) {
            for (JsonElement e : cat.getAsJsonArray(key)) {
                JsonElement itemId = e.getAsJsonObject().get(key.equals("packages") ? "X_PKGID" : "id");
                if (itemId.getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    Reply employees(Req req) {
        String salonId = req.header("salon_id") != null ? req.header("salon_id") : req.field("salon_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("employees")) {
            if (blank(salonId) || e.getAsJsonObject().get("salonId").getAsString().equals(salonId)) {
                list.add(e.deepCopy());
            }
        }
        return listReply("employees", list);
    }

    Reply validatePromo(Req req) {
        String code = trim(req.field("promoCode"));
        double cart = number(req.field("cartAmount"), "cartAmount");
        JsonObject deal = null;
        for (JsonElement e : cat.getAsJsonArray("deals")) {
            if (!blank(code) && e.getAsJsonObject().get("promoCode").getAsString().equalsIgnoreCase(code)) {
                deal = e.getAsJsonObject();
            }
        }
        JsonObject answer;
        if (deal == null) {
            answer = status("0", "unknown promo code");
        } else if (!blank(str(deal, "offerDate")) && LocalDate.parse(str(deal, "offerDate")).isBefore(LocalDate.now(clock))) {
            answer = status("0", "the promo code has expired");
        } else if (cart < number(str(deal, "min_cart_value"), "min_cart_value")) {
            answer = status("0", "the cart is below the promo code's minimum of " + str(deal, "min_cart_value"));
        } else {
            double rate = number(str(deal, "discount"), "discount");
            double discount;
            if ("p".equals(str(deal, "descount_type"))) {
                discount = cart * rate / 100;
                double cap = blank(str(deal, "fromPrice")) ? 0 : number(str(deal, "fromPrice"), "fromPrice");
                if (cap > 0) {
                    discount = Math.min(discount, cap);
                }
            } else {
                discount = Math.min(rate, cart);
            }
            answer = status("1", "promo code applied");
            answer.addProperty("discount", money(discount));
            answer.addProperty("promoCode", str(deal, "promoCode"));
            answer.addProperty("dealId", str(deal, "id"));
            return Reply.json(answer);
        }
        answer.addProperty("discount", "0");
        return Reply.json(answer);
    }

    // ---- time slots -------------------------------------------------------------------------

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int start(int slot) {
        return (slot - 1) * 30;
    }

    /** The artist's half-hour slots on that day, from the working hours. */
    private List<Integer> daySlots(JsonObject artist, LocalDate date) {
        List<Integer> slots = new ArrayList<>();
        for (JsonElement off : artist.getAsJsonArray("daysOff")) {
            if (off.getAsString().equalsIgnoreCase(date.getDayOfWeek().name())) {
                return slots;
            }
        }
        int from = LocalTime.parse(str(artist, "start")).toSecondOfDay() / 60;
        int to = LocalTime.parse(str(artist, "end")).toSecondOfDay() / 60;
        for (int m = from; m + 30 <= to; m += 30) {
            slots.add(m / 30 + 1);
        }
        return slots;
    }

    private Set<Integer> booked(String artistId, LocalDate date, Order except) {
        Set<Integer> booked = new TreeSet<>();
        for (Order o : orders.values()) {
            if (!o.cancelled && o != except && o.artistId.equals(artistId) && o.date.equals(date.toString())) {
                booked.addAll(o.slots);
            }
        }
        return booked;
    }

    Reply timeSlots(Req req) {
        JsonObject artist = artist(req.field("artistId"));
        LocalDate date = date(req.field("date"));
        LocalTime now = blank(req.field("currentTime")) ? LocalTime.now(clock) : time(req.field("currentTime"));
        LocalDate today = LocalDate.now(clock);
        JsonArray list = new JsonArray();
        if (!date.isBefore(today)) {
            Set<Integer> booked = booked(str(artist, "id"), date, null);
            for (int slot : daySlots(artist, date)) {
                if (booked.contains(slot) || (date.equals(today) && start(slot) * 60 < now.toSecondOfDay())) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(slot));
                o.addProperty("fromTime", hhmm(start(slot)));
                o.addProperty("toTime", hhmm(start(slot) + 30));
                list.add(o);
            }
        }
        JsonObject answer = status("1", "time slots");
        answer.add("timeSlots", list);
        return Reply.json(answer);
    }

    private List<Integer> slotIds(String text) {
        if (blank(text)) {
            throw new Fail(400, "no time slots given");
        }
        Set<Integer> slots = new TreeSet<>();
        for (String part : text.split(",")) {
            try {
                if (!slots.add(Integer.parseInt(part.trim()))) {
                    throw new Fail(400, "time slot " + part.trim() + " given twice");
                }
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad time slot id " + part.trim());
            }
        }
        return new ArrayList<>(slots);
    }

    /** The slots must be the artist's on that day, not past, and not booked by another order. */
    private void checkSlots(JsonObject artist, LocalDate date, List<Integer> slots, Order except) {
        LocalDate today = LocalDate.now(clock);
        if (date.isBefore(today)) {
            throw new Fail(400, "the date " + date + " is past");
        }
        List<Integer> day = daySlots(artist, date);
        Set<Integer> booked = booked(str(artist, "id"), date, except);
        int now = LocalTime.now(clock).toSecondOfDay();
        for (int slot : slots) {
            if (!day.contains(slot)) {
                throw new Fail(400, "slot " + slot + " is not in " + str(artist, "name") + "'s hours on " + date);
            }
            if (date.equals(today) && start(slot) * 60 < now) {
                throw new Fail(400, "slot " + slot + " has passed");
            }
            if (booked.contains(slot)) {
                throw new Fail(409, "slot " + slot + " (" + hhmm(start(slot)) + ") is already booked");
            }
        }
    }

    // ---- orders -----------------------------------------------------------------------------

    /** Parses the services text the schedule screen builds: a list of single-quoted objects. */
    private JsonArray lines(String text) {
        if (blank(text)) {
            throw new Fail(400, "no services given");
        }
        List<JsonObject> parsed = new ArrayList<>();
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            for (JsonElement e : JsonParser.parseReader(reader).getAsJsonArray()) {
                parsed.add(e.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            // a name with a quote in it: read the objects in the app's own key order
            parsed.clear();
            Matcher m = LINE.matcher(text);
            while (m.find()) {
                JsonObject line = new JsonObject();
                for (int i = 0; i < LINE_KEYS.length; i++) {
                    line.addProperty(LINE_KEYS[i], m.group(i + 1));
                }
                parsed.add(line);
            }
        }
        if (parsed.isEmpty()) {
            throw new Fail(400, "no services could be read");
        }
        JsonArray lines = new JsonArray();
        for (JsonObject in : parsed) {
            String id = str(in, "P_SPDID");
            String flag = str(in, "P_SPDFLG");
            JsonObject item = item(flag, id);
            if (item == null) {
                throw new Fail(400, "unknown item " + flag + " " + id);
            }
            try {
                if (Integer.parseInt(str(in, "P_OCNT").trim()) < 1) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad count for item " + id);
            }
            JsonObject line = new JsonObject();
            line.addProperty("P_SPDID", id);
            line.addProperty("P_SPDFLG", flag);
            line.addProperty("P_OCNT", str(in, "P_OCNT").trim());
            line.addProperty("P_SPDNAME", blank(str(in, "P_SPDNAME"))
                    ? str(item, "p".equals(flag) ? "X_PKGNAME" : "name") : str(in, "P_SPDNAME"));
            line.addProperty("P_SPDPRICE", blank(str(in, "P_SPDPRICE"))
                    ? str(item, "s".equals(flag) ? "price" : "p".equals(flag) ? "X_PKGPRICE" : "deal_price") : str(in, "P_SPDPRICE"));
            lines.add(line);
        }
        return lines;
    }

    /** The customers booked for: the user and/or their dependants. */
    private String customers(User u, String ids) {
        if (blank(ids)) {
            return String.valueOf(u.id);
        }
        List<String> out = new ArrayList<>();
        for (String part : ids.split(",")) {
            String id = part.trim();
            boolean known = id.equals(String.valueOf(u.id)) || u.dependants.stream().anyMatch(d -> String.valueOf(d.id).equals(id));
            if (!known) {
                throw new Fail(400, "customer " + id + " is neither the user nor a dependant");
            }
            out.add(id);
        }
        return String.join(", ", out);
    }

    private String paymentName(String id) {
        for (JsonElement e : cat.getAsJsonArray("paymentOptions")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return nz(id);
    }

    /** "o" upcoming, "d" done (day before today), "c" cancelled. */
    private String state(Order o) {
        if (o.cancelled) {
            return "c";
        }
        return LocalDate.parse(o.date).isBefore(LocalDate.now(clock)) ? "d" : "o";
    }

    private String timing(Order o) {
        return hhmm(start(o.slots.get(0))) + " - " + hhmm(start(o.slots.get(o.slots.size() - 1)) + 30);
    }

    private String when(Order o) {
        return str(artistOrNull(o.artistId), "name") + " on " + o.date + " at " + hhmm(start(o.slots.get(0)));
    }

    private Order order(User u, String id) {
        try {
            Order o = orders.get(Integer.parseInt(trim(id)));
            if (o != null && o.user == u) {
                return o;
            }
        } catch (NumberFormatException | NullPointerException e) {
            // answered below
        }
        throw new Fail(404, "no order " + id);
    }

    Reply placeOrder(Req req) {
        User u = user(req);
        JsonObject artist = artist(req.field("artistId"));
        LocalDate date = date(req.field("date"));
        List<Integer> slots = slotIds(req.field("timeSlotIds"));
        checkSlots(artist, date, slots, null);
        JsonArray lines = lines(req.field("services"));
        Order o = new Order();
        o.id = nextOrder++;
        o.user = u;
        o.customerIds = customers(u, req.field("customerIds"));
        o.artistId = str(artist, "id");
        o.date = date.toString();
        o.slots = slots;
        o.lines = lines;
        o.quantity = nz(req.field("quantity"));
        o.discount = blank(req.field("discount")) ? "0" : req.field("discount");
        if (blank(req.field("total"))) {
            double sum = 0;
            for (JsonElement l : lines) {
                sum += number(str(l.getAsJsonObject(), "P_SPDPRICE"), "price") * Integer.parseInt(str(l.getAsJsonObject(), "P_OCNT"));
            }
            o.total = money(sum - number(o.discount, "discount"));
        } else {
            o.total = req.field("total");
        }
        o.instructions = nz(req.field("instructions"));
        o.payment = paymentName(req.field("paymentOption"));
        o.promoAmount = blank(req.field("promoAmount")) ? "0" : req.field("promoAmount");
        orders.put(o.id, o);
        addNote(u, "Appointment booked", "Your appointment #" + o.id + " with " + when(o) + " is booked.");
        return orderReply("order placed", o);
    }

    Reply reschedule(Req req) {
        User u = user(req);
        Order o = order(u, req.field("orderId"));
        if (!state(o).equals("o")) {
            throw new Fail(409, "order " + o.id + " is " + (o.cancelled ? "cancelled" : "past") + " and can't be moved");
        }
        JsonObject artist = artist(blank(req.field("artistId")) ? o.artistId : req.field("artistId"));
        LocalDate date = date(req.field("date"));
        List<Integer> slots = slotIds(req.field("timeSlotIds"));
        checkSlots(artist, date, slots, o);
        o.artistId = str(artist, "id");
        o.date = date.toString();
        o.slots = slots;
        addNote(u, "Appointment rescheduled", "Your appointment #" + o.id + " is moved to " + when(o) + ".");
        return orderReply("order rescheduled", o);
    }

    Reply cancelOrder(Req req) {
        User u = user(req);
        Order o = order(u, req.field("orderId"));
        if (o.cancelled) {
            return Reply.json(status("0", "order " + o.id + " is already cancelled"));
        }
        if (state(o).equals("d")) {
            return Reply.json(status("0", "order " + o.id + " is past"));
        }
        o.cancelled = true;
        addNote(u, "Appointment cancelled", "Your appointment #" + o.id + " with " + when(o) + " is cancelled.");
        return orderReply("order cancelled", o);
    }

    private static Reply orderReply(String message, Order o) {
        JsonObject answer = status("1", message);
        answer.addProperty("orderId", String.valueOf(o.id));
        return Reply.json(answer);
    }

    Reply orders(Req req) {
        User u = user(req);
        String asked = nz(req.field("status")).trim().toLowerCase(Locale.ROOT);
        String want;
        switch (asked) {
            case "": want = null; break;
            case "o": case "upcoming": want = "o"; break;
            case "p": case "d": case "past": case "done": want = "d"; break;
            case "c": case "cancel": case "cancelled": want = "c"; break;
            default: throw new Fail(400, "unknown order status " + asked + " (o, p or c)");
        }
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && (want == null || state(o).equals(want))) {
                list.add(o);
            }
        }
        list.sort("o".equals(want) ? BY_TIME : BY_TIME.reversed());
        JsonArray array = new JsonArray();
        for (Order o : list) {
            array.add(orderJson(o));
        }
        return listReply("orders", array);
    }

    private JsonObject orderJson(Order o) {
        List<String> names = new ArrayList<>();
        for (String id : o.customerIds.split(",\\s*")) {
            if (id.equals(String.valueOf(o.user.id))) {
                names.add((o.user.firstName + " " + o.user.lastName).trim());
            }
            for (Dependant d : o.user.dependants) {
                if (String.valueOf(d.id).equals(id)) {
                    names.add((d.firstName + " " + d.lastName).trim());
                }
            }
        }
        JsonObject j = new JsonObject();
        j.addProperty("X_ORDER_ID", String.valueOf(o.id));
        j.addProperty("X_CUSTOMER_ID", String.valueOf(o.user.id));
        j.addProperty("X_CUSTOMER_NAME", String.join(", ", names));
        j.addProperty("X_EMPLOYEE_ID", o.artistId);
        j.addProperty("X_EMPLOYEE_NAME", str(artistOrNull(o.artistId), "name"));
        j.addProperty("X_BOOK_DATE", o.date);
        j.addProperty("X_TIME", timing(o));
        j.addProperty("X_TIME1", String.valueOf(o.slots.size() * 30));
        j.addProperty("X_QTY", o.quantity);
        j.addProperty("X_DISCOUNT", o.discount);
        j.addProperty("X_TOTBILL", o.total);
        j.addProperty("X_SPEINS", o.instructions);
        j.addProperty("X_PAY_MODE", o.payment);
        j.addProperty("X_ORDER_STS", state(o));
        j.add("X_SUB_ORDER_LIST", o.lines.deepCopy());
        j.addProperty("X_OUTSTA", o.cancelled ? "0" : o.total);
        j.addProperty("X_AMTPAID", "0");
        j.addProperty("X_PRDNM", "");
        j.addProperty("X_PRDAMT", "0");
        j.addProperty("X_PROMODISC", o.promoAmount);
        j.addProperty("X_AMTTYPE", "");
        j.addProperty("X_PREV_PEND", "0");
        j.addProperty("X_PREV_PEND_TYPE", "");
        j.addProperty("X_TAXAMT", "0");
        return j;
    }

    Reply subOrders(Req req) {
        User u = user(req);
        Order o = order(u, req.field("orderId"));
        JsonObject answer = status("1", "order lines");
        answer.add("subOrders", o.lines.deepCopy());
        return Reply.json(answer);
    }

    /** The user's ordered services (not cancelled), grouped by the order's date and start time, latest first. */
    Reply recentServices(Req req) {
        User u = user(req);
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == u && !o.cancelled) {
                list.add(o);
            }
        }
        list.sort(BY_TIME.reversed());
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (Order o : list) {
            for (JsonElement l : o.lines) {
                JsonObject line = l.getAsJsonObject();
                JsonObject service = "s".equals(str(line, "P_SPDFLG")) ? item("s", str(line, "P_SPDID")) : null;
                if (service != null) {
                    JsonObject copy = service.deepCopy();
                    withImages(copy, req);
                    groups.computeIfAbsent(o.date + " " + hhmm(start(o.slots.get(0))), k -> new JsonArray()).add(copy);
                }
            }
        }
        JsonArray array = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("X_DATE_TIME", g.getKey());
            group.add("SERVICES_LI", g.getValue());
            array.add(group);
        }
        JsonObject answer = status("1", "recent services");
        answer.add("recentServices", array);
        if (array.size() > 0) {
            // the older RecentService shape (DATE_TIME, SERVICES_LI): the latest group
            answer.addProperty("DATE_TIME", array.get(0).getAsJsonObject().get("X_DATE_TIME").getAsString());
            answer.add("SERVICES_LI", array.get(0).getAsJsonObject().get("SERVICES_LI").deepCopy());
        }
        return Reply.json(answer);
    }

    // ---- notifications ----------------------------------------------------------------------

    private void addNote(User u, String name, String description) {
        Note n = new Note();
        n.id = nextNote++;
        n.user = u;
        n.name = name;
        n.description = description;
        n.timestamp = clock.millis();
        notes.add(n);
    }

    Reply notifications(Req req) {
        User u = user(req);
        JsonArray list = new JsonArray();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (n.user == u) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(n.id));
                o.addProperty("name", n.name);
                o.addProperty("description", n.description);
                o.addProperty("timestamp", n.timestamp);
                list.add(o);
            }
        }
        return listReply("notifications", list);
    }

    Reply deleteNotification(Req req) {
        User u = user(req);
        String id = trim(req.field("id"));
        boolean removed = notes.removeIf(n -> n.user == u && String.valueOf(n.id).equals(id));
        return Reply.json(removed ? status("1", "notification deleted") : status("0", "no such notification"));
    }

    // ---- calendar page ----------------------------------------------------------------------

    Reply calendar(Req req) {
        String empId = req.form.get("EMP_ID") != null ? req.form.get("EMP_ID") : req.field("P_EMPID");
        JsonObject artist = artistOrNull(empId);
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>Pick a date</title></head>\n<body style=\"font-family:sans-serif\">\n");
        if (artist != null) {
            html.append("<p>").append(escape(str(artist, "name"))).append(": ").append(str(artist, "start"))
                    .append(" to ").append(str(artist, "end"));
            if (artist.getAsJsonArray("daysOff").size() > 0) {
                html.append(", off on ").append(escape(artist.getAsJsonArray("daysOff").toString().replaceAll("[\\[\\]\"]", "")));
            }
            html.append("</p>\n");
        }
        html.append("<label for=\"date\">Appointment date</label>\n")
                .append("<input type=\"date\" id=\"date\" min=\"").append(LocalDate.now(clock))
                .append("\" onchange=\"pick(this.value)\">\n")
                .append("<script>function pick(d) { if (d && window.Android) { Android.showToast(d); } }</script>\n")
                .append("</body></html>\n");
        return Reply.text("text/html; charset=utf-8", html.toString());
    }

    // ---- salons, employees, appointments (plain REST pages) ---------------------------------

    private JsonObject salon(String id) {
        for (JsonObject s : salons) {
            if (str(s, "salonId").equals(id)) {
                return s;
            }
        }
        return null;
    }

    Reply salons(Req req, String pathId) {
        String id = pathId != null ? pathId : trim(req.field("salon_id"));
        JsonObject answer = status("1", "salon");
        switch (req.method) {
            case "GET":
                if (pathId == null) {
                    JsonArray list = new JsonArray();
                    salons.forEach(s -> list.add(s.deepCopy()));
                    return Reply.json(list);
                }
                break;
            case "POST": {
                if (blank(req.field("salon_name"))) {
                    throw new Fail(400, "salon_name is needed");
                }
                if (!blank(id) && salon(id) != null) {
                    throw new Fail(409, "salon " + id + " exists");
                }
                while (blank(id) || salon(id) != null) {
                    id = String.valueOf(nextSalon++);
                }
                JsonObject s = new JsonObject();
                s.addProperty("salonId", id);
                s.addProperty("salonName", req.field("salon_name").trim());
                s.addProperty("location", nz(req.field("location")));
                s.addProperty("address", nz(req.field("address")));
                salons.add(s);
                answer.add("salon", s.deepCopy());
                return Reply.json(answer);
            }
            case "PATCH":
            case "PUT":
            case "DELETE":
                break;
            default:
                throw new Fail(405, req.method + " is not served on salons");
        }
        JsonObject s = salon(id);
        if (s == null) {
            throw new Fail(404, "no salon " + id);
        }
        if (req.method.equals("DELETE")) {
            salons.remove(s);
            answer.addProperty("message", "salon deleted");
            answer.addProperty("salonId", id);
            return Reply.json(answer);
        }
        if (!req.method.equals("GET")) {
            String[][] fields = {{"salon_name", "salonName"}, {"location", "location"}, {"address", "address"}};
            for (String[] f : fields) {
                if (req.field(f[0]) != null && !req.field(f[0]).equals("null")) {
                    s.addProperty(f[1], req.field(f[0]));
                }
            }
        }
        answer.add("salon", s.deepCopy());
        return Reply.json(answer);
    }

    Reply appointments(Req req, String pathId) {
        User u = user(req);
        JsonObject sent = req.form.get("appointment") == null ? null : Req.parseObject(req.form.get("appointment"));
        Appt a;
        if (req.method.equals("POST")) {
            a = new Appt();
            a.id = nextAppt++;
            a.user = u;
            a.startTime = startTime(sent);
            appts.put(a.id, a);
        } else {
            String id = pathId;
            if (id == null && sent != null && sent.has("id")) {
                id = sent.get("id").getAsString();
            }
            if (id == null) {
                id = req.field("id");
            }
            a = null;
            if (id == null && !req.method.equals("DELETE")) {
                for (Appt x : appts.values()) {
                    if (x.user == u) {
                        a = x;
                    }
                }
            } else if (id != null) {
                try {
                    a = appts.get(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    a = null;
                }
            }
            if (a == null || a.user != u) {
                throw new Fail(404, "no appointment " + (id == null ? "" : id));
            }
            switch (req.method) {
                case "PATCH":
                case "PUT":
                    a.startTime = startTime(sent);
                    break;
                case "DELETE":
                    appts.remove(a.id);
                    break;
                case "GET":
                    break;
                default:
                    throw new Fail(405, req.method + " is not served on appointments");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("startTime", a.startTime);
        JsonObject answer = status("1", req.method.equals("DELETE") ? "appointment deleted" : "appointment saved");
        answer.add("appointment", o);
        return Reply.json(answer);
    }

    private static long startTime(JsonObject sent) {
        try {
            return sent.get("startTime").getAsLong();
        } catch (RuntimeException e) {
            throw new Fail(400, "appointment with a startTime (ms) is needed");
        }
    }

    // ---- uploads and pictures ---------------------------------------------------------------

    Reply upload(Req req) {
        if (!req.method.equals("POST")) {
            throw new Fail(405, "upload takes a POST");
        }
        String type = req.contentType;
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || b < 0) {
            throw new Fail(400, "expected multipart/form-data");
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int from = pos + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
            Matcher file = Pattern.compile("(?i)[;\\s]filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                String original = file.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                String name = "u" + nextUpload++ + "_" + (original.isEmpty() ? "file" : original);
                uploads.put(name, Arrays.copyOfRange(body, headEnd + 4, end));
                return Reply.text("text/plain; charset=utf-8", name);
            }
            pos = next;
        }
        throw new Fail(400, "no file part in the upload");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Path shippedImage(String name) {
        if (!name.matches("[A-Za-z0-9._-]+")) {
            return null;
        }
        Path file = imagesDir.resolve(name);
        return Files.isRegularFile(file) ? file : null;
    }

    Reply image(String name) {
        byte[] data = uploads.get(name);
        Path shipped = data == null ? shippedImage(name) : null;
        if (shipped != null) {
            try {
                data = Files.readAllBytes(shipped);
            } catch (IOException e) {
                data = null;
            }
        }
        if (data == null) {
            throw new Fail(404, "no picture " + name);
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".webp") ? "image/webp" : "application/octet-stream";
        return new Reply(200, type, data);
    }

    // ---- small helpers ----------------------------------------------------------------------

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** {status "1", message key, key: list}. */
    private static Reply listReply(String key, JsonElement list) {
        JsonObject answer = status("1", key);
        answer.add(key, list);
        return Reply.json(answer);
    }

    private static JsonObject idName(JsonObject o) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(o, "id"));
        out.addProperty("name", str(o, "name"));
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equals("null");
    }

    /** A sent text field: absent keeps the old value, present (even empty) replaces it. */
    private static String keep(String old, String sent) {
        return sent == null || sent.equals("null") ? old : sent.trim();
    }

    private static double number(String s, String what) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "bad number for " + what + ": " + s);
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "bad date " + s + " (yyyy-MM-dd)");
        }
    }

    private static LocalTime time(String s) {
        try {
            return LocalTime.parse(s.trim());
        } catch (DateTimeParseException e) {
            throw new Fail(400, "bad time " + s + " (HH:mm:ss)");
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
