/*
 * Part of the stub backend (see StubServer): logging in, SMS codes and password resets. SMS
 * sending can't be had here: a code is kept per mobile and printed on the server's console.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class LoginRoutes {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        Data data = server.data;
        server.open("/v1/api-member/create-code", r -> {
            String mobile = r.param("mobile");
            // The mobile must be 11 digits starting with 1. The null test comes first because
            // matches would throw on null.
            if (mobile == null || !mobile.matches("1\\d{10}")) return StubServer.fail("手机号格式不正确");
            // Zero-padded to six digits over 0 to 999999, so nextInt giving 4213 yields "004213".
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // A new code replaces any earlier one for that mobile, so only the latest issued code
            // is accepted.
            data.codes.put(mobile, code);
            System.out.println("SMS code for " + mobile + ": " + code);
            return StubServer.ok("验证码发送成功", mobile);
        });
        server.open("/coach/site/login", r -> {
            JsonObject coach = coach(data, r.param("mobile"));
            if (coach == null) return StubServer.fail("该手机号未注册");
            // A missing password parameter is null, which equals never matches, so it fails like a
            // wrong password.
            if (!coach.get("password").getAsString().equals(r.param("password"))) return StubServer.fail("密码错误");
            return loggedIn(data, coach);
        });
        server.open("/coach/site/login-code", r -> {
            JsonObject coach = coach(data, r.param("mobile"));
            if (coach == null) return StubServer.fail("该手机号未注册");
            // The mobile is checked before the code, so an unregistered mobile does not use up its
            // code.
            if (!codeMatches(data, r)) return StubServer.fail("验证码错误");
            return loggedIn(data, coach);
        });
        server.open("/coach/site/find-pwd", r -> {
            JsonObject coach = coach(data, r.param("mobile"));
            if (coach == null) return StubServer.fail("该手机号未注册");
            // The code is consumed here, before newpwd is checked, so a request with an empty new
            // password needs a fresh code to retry.
            if (!codeMatches(data, r)) return StubServer.fail("验证码错误");
            String password = r.param("newpwd");
            if (password == null || password.isEmpty()) return StubServer.fail("新密码不能为空");
            coach.addProperty("password", password);
            return loggedIn(data, coach);
        });
        server.open("/coach/purchase-card/user", r -> new StubServer.Raw("text/html; charset=utf-8",
                "<html><body><h3>用户协议</h3><p>本应用仅供场馆教练使用，账号信息请妥善保管。</p></body></html>"
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private static JsonObject coach(Data data, String mobile) {
        // where compares text, so a null mobile is matched as the string "null". Of several
        // coaches with one mobile, the first in the table wins.
        List<JsonObject> coaches = data.where("coaches", "mobile", mobile);
        return coaches.isEmpty() ? null : coaches.get(0);
    }

    /** The code the server issued to the mobile is used up once it logs in. */
    private static boolean codeMatches(Data data, StubServer.Request r) {
        String code = data.codes.get(r.param("mobile"));
        if (code == null || !code.equals(r.param("code"))) return false;
        // Removing the code makes each code good for one successful check.
        data.codes.remove(r.param("mobile"));
        return true;
    }

    private static Map<String, Object> loggedIn(Data data, JsonObject coach) {
        Map<String, Object> back = new LinkedHashMap<>();
        // LinkedHashMap keeps manage before accesstoken in the reply. Every login issues a new
        // token alongside any earlier ones.
        back.put("manage", coach.get("manage").getAsBoolean());
        back.put("accesstoken", data.issueToken(coach));
        return StubServer.ok("登录成功", back);
    }
}
