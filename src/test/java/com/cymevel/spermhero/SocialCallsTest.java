/*
 * Tests of the social calls on the API client a host game makes. Each listener turns its callback
 * into one entry in `heard`: "ok " plus the result as Gson JSON, or "error " plus the message.
 * answer() waits for the oldest entry and removes it, so every call is followed by one answer()
 * and answers are read in call order. Exact JSON text makes the checks sensitive to field names,
 * field order and paging values; server request counts show how many calls reached the server.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdano.sdk.interfaces.FriendsListListener;
import com.galdano.sdk.interfaces.GaldanoUserListener;
import com.galdano.sdk.interfaces.InviteXplayerListener;
import com.galdano.sdk.interfaces.SendMessageListener;
import com.galdano.sdk.interfaces.XplayersToInviteListener;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.GaldanoFriendsList;
import com.galdano.sdk.models.GaldanoUser;
import com.galdano.sdk.models.XplayerToInvite;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A18-A22: the social calls a host game makes on GaldanoApiClient; results as the host hears them. */
public class SocialCallsTest extends SocialTestBase {

    /**
     * Queue filled by the listeners below and emptied by answer().
     */
    private final List<String> heard = new ArrayList<>();

    /** Waits for the listener's answer: "ok " + what onSuccess got as JSON, or "error " + the message. */
    private String answer() {
        await("the listener", () -> !heard.isEmpty());
        // Removing from the head keeps answers in order; an unconsumed answer would be read by the
        // next check.
        return heard.remove(0);
    }

    private void ok(Object result) {
        // Gson writes null as "null", so calls with no result read "ok null".
        heard.add("ok " + new Gson().toJson(result));
    }

    private void error(String message) {
        heard.add("error " + message);
    }

    private GaldanoUserListener user = new GaldanoUserListener() {
        public void onSuccess(GaldanoUser u) { ok(u); }
        public void onError(String m) { error(m); }
    };
    private FriendsListListener friends = new FriendsListListener() {
        public void onSuccess(GaldanoFriendsList l) { ok(l); }
        public void onError(String m) { error(m); }
    };
    private XplayersToInviteListener toInvite = new XplayersToInviteListener() {
        public void onSuccess(List<XplayerToInvite> l) { ok(l); }
        public void onError(String m) { error(m); }
    };
    private InviteXplayerListener invite = new InviteXplayerListener() {
        public void onSuccess() { ok(null); }
        public void onError(String m) { error(m); }
    };
    private SendMessageListener message = new SendMessageListener() {
        public void onSuccess() { ok(null); }
        public void onError(String m) { error(m); }
    };

    @Test
    public void getGaldanoUserAnswersTheSignedInUser() {
        signIn("ana", "ana12345");
        GaldanoApiClient.getInstance().getGaldanoUser(user);
        String answer = answer();
        // The check depends on the order in which Gson writes GaldanoUser's fields.
        assertTrue(answer, answer.startsWith("ok {\"userId\":1,\"loginId\":\"ana\",\"email\":\"ana@example.com\""));
        // The balance is read from the server so the expected text matches whatever it holds.
        assertTrue(answer, answer.endsWith("\"gender\":\"F\",\"playing\":true,\"balance\":" + server.getBalance("ana") + "}"));
        // One GET per call: the user is not fetched twice.
        assertEquals(1, requests("GET /play/user"));
    }

    @Test
    public void getGaldanoFriendsAnswersThePageAskedFor() {
        signIn("ana", "ana12345");
        // Offset 0 and size 10 give fan01 to fan10 of 25; next is 10 and previous -1, since no
        // page comes before.
        GaldanoApiClient.getInstance().getGaldanoFriends("dario", 0, 10, friends);
        String first = answer();
        assertTrue(first, first.contains("\"loginId\":\"fan01\"") && first.contains("\"loginId\":\"fan10\"") && !first.contains("fan11"));
        assertTrue(first, first.endsWith("],\"friendsNumber\":25,\"next\":10,\"previous\":-1}"));

        // Offset 20 gives the last five, fan21 to fan25; next is -1 because 20 + 10 passes 25, and
        // previous is 20 - 10 = 10.
        GaldanoApiClient.getInstance().getGaldanoFriends("dario", 20, 10, friends);
        String last = answer();
        assertTrue(last, last.contains("\"loginId\":\"fan21\"") && last.contains("\"loginId\":\"fan25\"") && !last.contains("fan20"));
        assertTrue(last, last.endsWith("],\"friendsNumber\":25,\"next\":-1,\"previous\":10}"));
    }

    @Test
    public void invitingAPlayerRemovesHimFromThePlayersToInvite() {
        signIn("ana", "ana12345");
        GaldanoApiClient.getInstance().getXplayersToInvite(toInvite);
        assertTrue(answer().startsWith("ok [{\"userId\":2,\"loginId\":\"bruno\","));

        GaldanoApiClient.getInstance().inviteXplayer("bruno", invite);
        assertEquals("ok null", answer());
        GaldanoApiClient.getInstance().inviteXplayer("carla", invite);
        assertEquals("ok null", answer());
        // The invitation stays pending on the server.
        assertTrue(server.isPending("ana", "carla"));

        GaldanoApiClient.getInstance().getXplayersToInvite(toInvite);
        // After both invitations the list of players to invite is empty.
        assertEquals("ok []", answer());
    }

    @Test
    public void sendMessageReachesTheServer() {
        signIn("ana", "ana12345");
        GaldanoApiClient.getInstance().sendMessage("bruno", "Hi", "<p>Race me</p>", message);
        assertEquals("ok null", answer());
        assertEquals(1, requests("POST /play/user/sendmessage"));
    }

    @Test
    public void callsTheServerRefusesReachOnErrorWithItsMessage() {
        // Launched without signing in, so the server refuses user-bound calls and the listener
        // gets its message unchanged.
        launch();
        GaldanoApiClient.getInstance().getGaldanoUser(user);
        assertEquals("error Sign in required", answer());
        GaldanoApiClient.getInstance().getXplayersToInvite(toInvite);
        assertEquals("error Sign in required", answer());

        signInFromLanding("ana", "ana12345");
        // An unknown login id reaches onError with the server's message in every call that names a
        // user.
        GaldanoApiClient.getInstance().getGaldanoFriends("nobody", 0, 10, friends);
        assertEquals("error No such user: nobody", answer());
        GaldanoApiClient.getInstance().inviteXplayer("nobody", invite);
        assertEquals("error No such user: nobody", answer());
        GaldanoApiClient.getInstance().sendMessage("nobody", "Hi", "<p>Hi</p>", message);
        assertEquals("error No such user: nobody", answer());
    }
}
