/*
 * Part of the stub backend (see StubServer): the mine tab — the coach's profile, its picture
 * (kept in memory and served back under /uploads/<name>), nickname and signature, and feedback.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class MineRoutes {

    /**
     * Runs once, from the StubServer constructor. Each route changes r.coach, which is the coach
     * row held in the in-memory data, so edits last until the server stops and every later token
     * lookup sees them.
     */
    static void register(StubServer server) {
        Data data = server.data;
        server.withToken("/coach/user/get-my-profile", r -> {
            JsonObject coach = r.coach;
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("name", coach.get("name").getAsString());
            profile.put("nickname", nickname(coach));
            profile.put("venue", coach.get("venue").getAsString());
            // The stored field is "sign" but the answer key is "signature"; update-profile writes
            // the same "sign" field.
            profile.put("signature", coach.get("sign").getAsString());
            profile.put("pic", coach.get("pic").getAsString());
            return StubServer.ok("ok", profile);
        });
        server.withToken("/coach/user/update-profile", r -> {
            String nickname = r.param("nickname");
            String signature = r.param("signature");
            // Either field may be sent alone. An empty signature is accepted, but a nickname made
            // only of spaces is refused.
            if (nickname == null && signature == null) return StubServer.fail("没有要修改的内容");
            if (nickname != null && nickname.trim().isEmpty()) return StubServer.fail("昵称不能为空");
            if (nickname != null) r.coach.addProperty("nickname", nickname);
            if (signature != null) r.coach.addProperty("sign", signature);
            // The data field echoes the nickname when one was sent, else the signature, so a call
            // that sends both gets back only the nickname.
            return StubServer.ok("修改成功", nickname != null ? nickname : signature);
        });
        server.withToken("/coach/user/upload-pic", r -> {
            // r.file is filled only from a multipart part that has a filename.
            if (r.file == null || r.file.length == 0) return StubServer.fail("请选择图片");
            final byte[] image = r.file;
            // Only the first two bytes are checked (0x89 then 'P') to call the picture PNG; every
            // other upload is served as JPEG.
            boolean png = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P';
            final String type = png ? "image/png" : "image/jpeg";
            // The coach id plus System.nanoTime gives each upload its own path, e.g. coach 3 gets
            // "/uploads/3-<nanos>.png". Earlier pictures stay registered and served.
            String path = "/uploads/" + r.coach.get("id").getAsString() + "-" + System.nanoTime() + (png ? ".png" : ".jpg");
            // Registered as an open route, so the picture can be fetched without a token. The
            // lambda keeps the uploaded bytes in memory.
            server.open(path, get -> new StubServer.Raw(type, image));
            String url = server.url(path);
            // pic holds the full URL, including this server's port, and get-my-profile returns it
            // as is.
            r.coach.addProperty("pic", url);
            return StubServer.ok("上传成功", url);
        });
        server.withToken("/coach/user/send-advice", r -> {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) return StubServer.fail("反馈内容不能为空");
            JsonObject advice = new JsonObject();
            advice.addProperty("coach_id", r.coach.get("id").getAsInt());
            advice.addProperty("content", content);
            advice.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            // insert sets id to one more than the highest id already in the table, or 1 if the
            // table is empty; the answer reads that id back. Without an "advice" array in the
            // data, insert throws and handle turns that into a fail answer.
            data.insert("advice", advice);
            return StubServer.ok("反馈成功", String.valueOf(advice.get("id").getAsInt()));
        });
    }

    /** A coach who never set a nickname goes by the name. */
    private static String nickname(JsonObject coach) {
        return coach.has("nickname") ? coach.get("nickname").getAsString() : coach.get("name").getAsString();
    }
}
