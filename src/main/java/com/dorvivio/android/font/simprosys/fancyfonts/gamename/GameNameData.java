/*
 * Loads the bundled gamename.json asset into four static lists shared across the app. These are
 * prefix and suffix pairs from "pairs", plus plain strings from "centers", "names" and "styles".
 * load must run before any list is read. Later calls return at once while namePairs holds entries.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.gamename;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class GameNameData {

    /**
     * Holds one prefix and one suffix, read from a two-element JSON array.
     */
    public static class NamePair {
        String pre, post;

        NamePair(String pre, String post) {
            this.pre = pre;
            this.post = post;
        }

        public String preName() {
            return pre;
        }

        public String postName() {
            return post;
        }
    }

    public static ArrayList<NamePair> namePairs = new ArrayList<>();
    public static ArrayList<String> centerNames = new ArrayList<>();
    public static ArrayList<String> randomNames = new ArrayList<>();
    public static ArrayList<String> sampleText = new ArrayList<>();

    public static void load(Context context) {
        if (!namePairs.isEmpty()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open("gamename.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the whole stream in 4 KB chunks; read returns -1 at the end, which stops the
            // loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 in one piece, so multi-byte characters split across
            // buffer chunks stay intact.
            JSONObject data = new JSONObject(out.toString("UTF-8"));
            JSONArray pairs = data.getJSONArray("pairs");
            for (int i = 0; i < pairs.length(); i++) {
                namePairs.add(new NamePair(pairs.getJSONArray(i).getString(0), pairs.getJSONArray(i).getString(1)));
            }
            addAll(data.getJSONArray("centers"), centerNames);
            addAll(data.getJSONArray("names"), randomNames);
            addAll(data.getJSONArray("styles"), sampleText);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void addAll(JSONArray array, ArrayList<String> list) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
    }
}
