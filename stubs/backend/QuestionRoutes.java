// Stands in for the app's server: the routes of questions (question list and detail, asking, answers, comments, search, the authors' pictures).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;

/**
 * Questions with their answers, comments on answers, and users (name -> id, API key, display name), seeded
 * from data/questions.json; users are also those of the login routes. Reads need no login, but a known user's
 * wrong API key is refused (401). Writes speak for the known user of the request (its Authorization header).
 * Only authors may change or delete their answers and comments (403 otherwise).
 */
final class QuestionRoutes {

    static final int SEARCH_PAGE_SIZE = 5;

    static JsonObject users;
    static JsonArray questions;
    static JsonArray comments;
    static int nextId = 1000;

    static void register(BackendServer server) {
        JsonObject data = BackendServer.loadData("questions").getAsJsonObject();
        users = data.getAsJsonObject("users");
        questions = data.getAsJsonArray("questions");
        comments = data.getAsJsonArray("comments");
        // The authors' pictures that the data and new posts name, served from data/avatars.
        server.on("GET", "/media/avatars/", BackendServer.files("avatars", "image/png"));

        // GET v1/question/?username=..&api_key=..&format=json&limit=10[&offset=n]: {"meta": {limit, offset,
        // total, next}, "objects": [...]}, next being the following page's path under /api/ (null on the last).
        // GET v1/question/<id>/?...: the question with its "answers".
        server.on("GET", "/api/v1/question/", request -> {
            if (!keyMatches(request)) {
                return BackendServer.Response.error(401, "wrong API key");
            }
            String id = request.segment(0);
            if (id != null) {
                JsonObject question = find(questions, id);
                return question == null ? BackendServer.Response.error(404, "no question " + id)
                        : BackendServer.Response.ok(question);
            }
            int limit = request.param("limit") == null ? 20 : Integer.parseInt(request.param("limit"));
            int offset = request.param("offset") == null ? 0 : Integer.parseInt(request.param("offset"));
            JsonArray objects = new JsonArray();
            for (int i = offset; i < Math.min(offset + limit, questions.size()); i++) {
                JsonObject question = questions.get(i).getAsJsonObject().deepCopy();
                question.remove("answers");
                objects.add(question);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("limit", limit);
            meta.addProperty("offset", offset);
            meta.addProperty("total", questions.size());
            if (offset + limit < questions.size()) {
                StringBuilder next = new StringBuilder("v1/question/?");
                for (Map.Entry<String, String> entry : request.query.entrySet()) {
                    if (!entry.getKey().equals("offset")) {
                        next.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append('&');
                    }
                }
                meta.addProperty("next", next.append("offset=").append(offset + limit).toString());
            } else {
                meta.add("next", null);
            }
            JsonObject page = new JsonObject();
            page.add("meta", meta);
            page.add("objects", objects);
            return BackendServer.Response.ok(page);
        });

        // Asking (v1/question/, {"content"}): the new question, first in the list.
        BackendServer.Handler ask = request -> {
            JsonObject user = writer(request);
            if (user == null) {
                return BackendServer.Response.error(401, "login required");
            }
            String content = text(request.json(), "content");
            if (content.isEmpty()) {
                return BackendServer.Response.error(400, "content is required");
            }
            JsonObject question = post(user, content);
            question.add("topics", new JsonArray());
            question.add("answers", new JsonArray());
            questions.add(question);
            for (int i = questions.size() - 1; i > 0; i--) {
                questions.set(i, questions.get(i - 1));
            }
            questions.set(0, question);
            return BackendServer.Response.json(201, question);
        };
        server.on("POST", "/api/v1/question/", ask);
        server.on("PUT", "/api/v1/question/", ask);

        // v1/answer/ with {"content", "question"}: a new answer; v1/answer/<id>/ with {"content"}: the author's
        // new text. Both answer with the answer.
        server.on("*", "/api/v1/answer/", request -> {
            JsonObject user = writer(request);
            if (user == null) {
                return BackendServer.Response.error(401, "login required");
            }
            JsonObject body = request.json();
            String content = text(body, "content");
            if (content.isEmpty()) {
                return BackendServer.Response.error(400, "content is required");
            }
            String id = request.segment(0);
            if (id != null) {
                JsonObject answer = findAnswer(id);
                if (answer == null) {
                    return BackendServer.Response.error(404, "no answer " + id);
                }
                if (answer.get("userId").getAsInt() != user.get("id").getAsInt()) {
                    return BackendServer.Response.error(403, "not the author");
                }
                answer.addProperty("content", content);
                return BackendServer.Response.ok(answer);
            }
            JsonObject question = find(questions, text(body, "question"));
            if (question == null) {
                return BackendServer.Response.error(400, "no such question");
            }
            JsonObject answer = post(user, content);
            question.getAsJsonArray("answers").add(answer);
            return BackendServer.Response.json(201, answer);
        });

        // v1/delete-answer/<id>/: the author removes the answer and its comments.
        server.on("*", "/api/v1/delete-answer/", request -> {
            JsonObject user = writer(request);
            JsonObject answer = findAnswer(request.segment(0));
            if (user == null) {
                return BackendServer.Response.error(401, "login required");
            }
            if (answer == null) {
                return BackendServer.Response.error(404, "no answer " + request.segment(0));
            }
            if (answer.get("userId").getAsInt() != user.get("id").getAsInt()) {
                return BackendServer.Response.error(403, "not the author");
            }
            for (JsonElement question : questions) {
                question.getAsJsonObject().getAsJsonArray("answers").remove(answer);
            }
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).getAsJsonObject().get("type_id").getAsInt() == answer.get("id").getAsInt()) {
                    comments.remove(i);
                }
            }
            return BackendServer.Response.ok(deleted(answer));
        });

        // GET v1/comments/?...&answer_id=<id>: the answer's comments, oldest first, as a JSON array.
        server.on("GET", "/api/v1/comments/", request -> {
            if (!keyMatches(request)) {
                return BackendServer.Response.error(401, "wrong API key");
            }
            JsonArray list = new JsonArray();
            for (JsonElement comment : comments) {
                if (comment.getAsJsonObject().get("type_id").getAsString().equals(request.param("answer_id"))) {
                    list.add(comment);
                }
            }
            return BackendServer.Response.ok(list);
        });

        // v1/comment-of/ with {"content", "type_id"}: a new comment on answer type_id; v1/comment-of/<id>/ with
        // {"content"}: the author's new text. Both answer with the comment.
        server.on("*", "/api/v1/comment-of/", request -> {
            JsonObject user = writer(request);
            if (user == null) {
                return BackendServer.Response.error(401, "login required");
            }
            JsonObject body = request.json();
            String content = text(body, "content");
            if (content.isEmpty()) {
                return BackendServer.Response.error(400, "content is required");
            }
            String id = request.segment(0);
            if (id != null) {
                JsonObject comment = find(comments, id);
                if (comment == null) {
                    return BackendServer.Response.error(404, "no comment " + id);
                }
                if (comment.get("authorId").getAsInt() != user.get("id").getAsInt()) {
                    return BackendServer.Response.error(403, "not the author");
                }
                comment.addProperty("content", content);
                return BackendServer.Response.ok(comment);
            }
            JsonObject answer = findAnswer(text(body, "type_id"));
            if (answer == null) {
                return BackendServer.Response.error(400, "no such answer");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextId++);
            comment.add("type_id", answer.get("id"));
            comment.addProperty("content", content);
            comment.add("authorName", user.get("name"));
            comment.add("authorId", user.get("id"));
            comment.addProperty("profilePicUrl", avatar(user));
            comments.add(comment);
            return BackendServer.Response.json(201, comment);
        });

        // v1/delete-comment/<id>/: the author removes the comment.
        server.on("*", "/api/v1/delete-comment/", request -> {
            JsonObject user = writer(request);
            JsonObject comment = find(comments, request.segment(0));
            if (user == null) {
                return BackendServer.Response.error(401, "login required");
            }
            if (comment == null) {
                return BackendServer.Response.error(404, "no comment " + request.segment(0));
            }
            if (comment.get("authorId").getAsInt() != user.get("id").getAsInt()) {
                return BackendServer.Response.error(403, "not the author");
            }
            comments.remove(comment);
            return BackendServer.Response.ok(deleted(comment));
        });

        // GET search/?q=<words>&page=<n>: {"num_pages", "results": [{"id", "title"}]}, the questions whose text
        // holds the words, SEARCH_PAGE_SIZE a page; an empty query is refused (400).
        server.on("GET", "/api/search/", request -> {
            String q = request.param("q") == null ? "" : request.param("q").trim().toLowerCase(Locale.ROOT);
            if (q.isEmpty()) {
                return BackendServer.Response.error(400, "q is required");
            }
            int page = Integer.parseInt(request.param("page"));
            JsonArray hits = new JsonArray();
            for (JsonElement element : questions) {
                String title = element.getAsJsonObject().get("content").getAsString().replaceAll("<[^>]*>", "").trim();
                if (title.toLowerCase(Locale.ROOT).contains(q)) {
                    JsonObject hit = new JsonObject();
                    hit.add("id", element.getAsJsonObject().get("id"));
                    hit.addProperty("title", title);
                    hits.add(hit);
                }
            }
            JsonArray results = new JsonArray();
            for (int i = (page - 1) * SEARCH_PAGE_SIZE; i >= 0 && i < Math.min(page * SEARCH_PAGE_SIZE, hits.size()); i++) {
                results.add(hits.get(i));
            }
            JsonObject body = new JsonObject();
            body.addProperty("num_pages", Math.max(1, (hits.size() + SEARCH_PAGE_SIZE - 1) / SEARCH_PAGE_SIZE));
            body.add("results", results);
            return BackendServer.Response.ok(body);
        });
    }

    /** The user of this name, from the seed or else from the login routes, as {id, apiKey, name, username}; or null. */
    private static JsonObject user(String name) {
        JsonObject user = null;
        if (name != null && users.has(name)) {
            user = users.getAsJsonObject(name).deepCopy();
        } else if (name != null && LoginRoutes.findUser("username", name) != null) {
            JsonObject login = LoginRoutes.findUser("username", name);
            user = new JsonObject();
            user.add("id", login.get("user_id"));
            user.add("apiKey", login.get("api_key"));
            JsonElement shown = login.get("name");
            user.addProperty("name", shown == null || shown.isJsonNull() ? name : shown.getAsString());
        }
        if (user != null) {
            user.addProperty("username", name);
        }
        return user;
    }

    /** False when the request names a known user with another API key. */
    private static boolean keyMatches(BackendServer.Request request) {
        JsonObject user = user(request.username());
        return user == null || user.get("apiKey").getAsString().equals(request.apiKey());
    }

    /** The known user a write speaks for, or null without one or with a wrong key. */
    private static JsonObject writer(BackendServer.Request request) {
        JsonObject user = user(request.username());
        return user != null && keyMatches(request) ? user : null;
    }

    /** A new question or answer by the user, dated today. */
    private static JsonObject post(JsonObject user, String content) {
        JsonObject post = new JsonObject();
        post.addProperty("id", nextId++);
        post.add("userId", user.get("id"));
        post.add("authorName", user.get("name"));
        post.addProperty("authorImage", avatar(user));
        post.addProperty("date", LocalDate.now().toString());
        post.addProperty("content", content);
        return post;
    }

    private static String avatar(JsonObject user) {
        return "https://www.learnhub.example/media/avatars/" + user.get("username").getAsString() + ".png";
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject findAnswer(String id) {
        for (JsonElement question : questions) {
            JsonObject answer = find(question.getAsJsonObject().getAsJsonArray("answers"), id);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    private static JsonObject deleted(JsonObject item) {
        JsonObject body = new JsonObject();
        body.add("deleted", item.get("id"));
        return body;
    }

    private static String text(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() ? "" : body.get(name).getAsString().trim();
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
