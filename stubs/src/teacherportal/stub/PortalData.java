/*
 * STAND-IN, NOT PART OF THE APP: data side of PortalStub, the small local replacement for the Teacher
 * Portal REST server (see stubs/README.md). Reads stubs/data/portal.json and builds from it the JSON
 * the app's model classes read: profiles (ProfileData), feed items (FeedData) and Laravel-style pages.
 */
package teacherportal.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Read-only view of the data file; the changing state (passwords, tokens, codes) lives in PortalStub. */
final class PortalData {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject root;
    final String fileBaseUrl;
    final int perPage;
    /** Accounts by user id, in file order. */
    final Map<Integer, JsonObject> accounts = new LinkedHashMap<>();
    final List<JsonObject> contents = new ArrayList<>();
    final List<JsonObject> blogs = new ArrayList<>();

    PortalData(Path file) throws IOException {
        root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        fileBaseUrl = root.get("file_base_url").getAsString();
        perPage = root.get("per_page").getAsInt();
        for (JsonElement a : root.getAsJsonArray("accounts")) {
            accounts.put(a.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject());
        }
        Map<Integer, JsonObject> types = new LinkedHashMap<>();
        for (JsonElement t : root.getAsJsonArray("content_types")) {
            types.put(t.getAsJsonObject().get("id").getAsInt(), t.getAsJsonObject());
        }
        LocalDateTime newest = LocalDateTime.parse(root.get("newest_updated_at").getAsString(), DATE);
        for (JsonElement g : root.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            boolean isBlog = "blogs".equals(group.get("list").getAsString());
            List<JsonObject> target = isBlog ? blogs : contents;
            JsonArray titles = group.getAsJsonArray("titles");
            for (int i = 0; i < titles.size(); i++) {
                target.add(item(group, types, target.size() + 1, i, titles.get(i).getAsString(), newest.minusDays(i), isBlog));
            }
        }
    }

    private JsonObject item(JsonObject group, Map<Integer, JsonObject> types, int id, int index, String title,
                            LocalDateTime updated, boolean isBlog) {
        int typeId = group.get("type_id").getAsInt();
        String summary = group.get("summary").getAsString();
        String image = String.format(group.get("image").getAsString(), id);
        JsonArray views = group.getAsJsonArray("views");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type_id", typeId);
        o.addProperty("content_title", title);
        o.addProperty("description", "<p>" + title + "</p><p>" + summary + "</p>");
        o.addProperty("summary", summary);
        o.addProperty("video_url", group.has("video_ids")
                ? "https://www.youtube.com/embed/" + group.getAsJsonArray("video_ids").get(index).getAsString() : null);
        o.addProperty("content_image", image);
        o.addProperty("is_model_content", group.get("model").getAsInt());
        o.addProperty("is_approved", 1);
        o.addProperty("total_views", views.get(0).getAsInt() - index * views.get(1).getAsInt());
        o.addProperty("created_by", group.get("owner").getAsInt());
        o.addProperty("status", "published");
        o.addProperty("created_at", DATE.format(updated));
        o.addProperty("updated_at", DATE.format(updated));
        if (isBlog) {
            o.addProperty("blog_title", title);
            o.addProperty("blog_image", image);
        }
        o.add("owner", profile(group.get("owner").getAsInt()));
        o.add("content_type", types.get(typeId).deepCopy());
        return o;
    }

    /** ProfileData JSON (with user_profile and its designation) of a user id, or null if unknown. */
    JsonObject profile(int userId) {
        JsonObject account = accounts.get(userId);
        if (account == null) {
            return null;
        }
        JsonObject p = account.getAsJsonObject("profile").deepCopy();
        p.addProperty("id", userId);
        p.addProperty("email", account.get("email").getAsString());
        JsonObject up = p.getAsJsonObject("user_profile");
        up.addProperty("user_id", userId);
        up.addProperty("designation_id", up.getAsJsonObject("designation").get("id").getAsInt());
        return p;
    }

    /** One Laravel-style page of the items that pass the filter; {@code path} is the list's absolute URL. */
    JsonObject page(List<JsonObject> items, Predicate<JsonObject> filter, int page, String path) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject o : items) {
            if (filter.test(o)) {
                chosen.add(o);
            }
        }
        int total = chosen.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        int from = (page - 1) * perPage;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(total, from + perPage); i++) {
            data.add(chosen.get(i).deepCopy());
        }
        Integer first = data.size() == 0 ? null : from + 1;
        Integer last = data.size() == 0 ? null : from + data.size();
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", data);
        o.addProperty("first_page_url", path + "?page=1");
        o.addProperty("from", first);
        o.addProperty("last_page", lastPage);
        o.addProperty("last_page_url", path + "?page=" + lastPage);
        o.addProperty("next_page_url", page < lastPage ? path + "?page=" + (page + 1) : null);
        o.addProperty("path", path);
        o.addProperty("per_page", perPage);
        o.addProperty("prev_page_url", page > 1 ? path + "?page=" + (page - 1) : null);
        o.addProperty("to", last);
        o.addProperty("total", total);
        return o;
    }
}
