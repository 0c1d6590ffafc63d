package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.wiyun.offer.OfferList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the browser engine behind the Wiyun offer list's WebView, which Robolectric lacks:
 * it plays the script of the stand-in server's page (stubs/wiyun/page.html). The loaded page asks
 * the list for the offers through its bridge, the answer the list sends back into the page fills
 * the rows, and a tap on a row hands that offer to the bridge.
 */
public final class WiyunPage implements Runnable {
    private static final String ANSWER = "javascript:wioffer_response('offers',200,";
    private final OfferList list;
    private final WebView view;
    private String seen;
    /** The rows: the offers as the list sent them to the page. */
    public JSONArray offers = new JSONArray();

    /**
     * The page of the offer list on top of the game, which then runs with the game's frames; null
     * while no offer list is on top.
     */
    public static WiyunPage on(GameHost host) {
        Activity top = host.top();
        if (!(top instanceof OfferList)) {
            return null;
        }
        for (Runnable part : host.everyFrame) {
            if (part instanceof WiyunPage && ((WiyunPage) part).list == top) {
                return (WiyunPage) part;
            }
        }
        WiyunPage page = new WiyunPage((OfferList) top);
        host.everyFrame.add(page);
        return page;
    }

    private WiyunPage(OfferList list) {
        this.list = list;
        this.view = Views.all(list.getWindow().getDecorView(), WebView.class).get(0);
    }

    /** Runs what the page's script does for what the list loaded since the last call. */
    public void run() {
        String url = shadowOf(view).getLastLoadedUrl();
        if (list.isDestroyed() || url == null || url.equals(seen)) {
            return;
        }
        seen = url;
        if (url.contains("/offer/page?")) {
            list.offers();
        } else if (url.startsWith(ANSWER)) {
            try {
                offers = new JSONArray(url.substring(ANSWER.length(), url.length() - 1));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A tap on the row of offer i (from 0); a completed offer's row does nothing. */
    public void tap(int i) {
        try {
            JSONObject o = offers.getJSONObject(i);
            if (o.optBoolean("complete")) {
                return;
            }
            list.click_offer(o.getString("uuid"), o.getString("name"), o.getString("url"), o.getString("type"),
                o.getString("complete_event"), o.getInt("bonus"), o.getString("package_name"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("no offer " + (i + 1) + " on the page");
        }
    }
}
