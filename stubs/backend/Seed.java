/*
 * Stand-in for the platform's server data (part of the local backend stand-in, not the real
 * service): the shape of seed.json, which PlatformServer loads with Gson and then keeps as its
 * live state.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Seed {
    List<User> users = new ArrayList<>();
    List<String[]> friends = new ArrayList<>();
    List<String[]> pending = new ArrayList<>();
    List<Filter> filters = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    List<Section> sections = new ArrayList<>();
    Map<String, List<Bundle>> bundles;
    List<MenuEntry> menuItems = new ArrayList<>();
    Map<String, String> pages;

    static class User {
        int userId;
        String loginId, password, email, firstName, lastName, gender, city, joinDate, facebookId, googleId;
        int country;
        long ranking, balance, pendingCredits, transactionId;
        float review;
        List<Integer> games = new ArrayList<>();
        List<Act> activities = new ArrayList<>();
        // Live state: lower-case login ids of friends and of users who asked to be friends.
        transient Set<String> friends = new LinkedHashSet<>();
        transient Set<String> requests = new LinkedHashSet<>();
        transient Set<String> invited = new LinkedHashSet<>();

        String key() {
            return loginId.toLowerCase();
        }
    }

    static class Act {
        String description;
        int gameId;
    }

    static class Filter {
        int id;
        String title;
    }

    static class Game {
        int id;
        String title, developerName, developerWebsite, publisherName, publisherWebsite, description, idGooglePlay, videoUrl;
        float averageReview;
        int screenshots;
        List<Integer> filters = new ArrayList<>();
        List<String> news = new ArrayList<>(), events = new ArrayList<>();
    }

    static class Section {
        String title;
        List<Integer> games = new ArrayList<>();
    }

    static class Bundle {
        String productId, title, description, currency;
        long credits, axPrice;
        float price;
    }

    static class MenuEntry {
        int id, menuType, lastId, notReadCount;
        String text, link;
    }
}
