/*
 * Routes a click on a content item to the way that item is opened, chosen by its content type: an
 * in-app web player dialog, the external browser, or a Play Store link. A static timestamp shared
 * by every caller drops clicks that come too soon after the last handled one. Items that leave the
 * app go first through checkParentalGate: promoted external URLs, promoted Play apps and all Play
 * apps. Its callback either continues the action or logs an incorrect-password event. After each
 * handled click, a completion callback is posted to the main looper 3000 ms later, and it replaces
 * any callback still pending.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;

import app.events.Analytics;
import database.DatabaseManager;
import model.ContentItem;
import model.PromotedAppClick;
import solletix.SolleTixDialog;
import launch.OpenTarget;
import types.ContentType;
import app.util2.AppUtils;
import app.util2.Logger;

public class ClickHandler {


    /**
     * Used as the log tag when opening a promoted app's store link fails.
     */
    public static final String TAG = "ClickHandler";
    /**
     * Time of the last handled click; clicks within 1700 ms of it are ignored.
     */
    public static long lastClickTime = 0;
    /**
     * Created lazily by getHandler on the main looper and shared by all calls. It is used only to
     * post the delayed completion callback, so at most one completion is pending at any time.
     */
    protected static AppUtils.LooperHandler handler;

    /**
     * If a lock preference exists, a lock dialog is shown and its unlock result is forwarded.
     * Otherwise onPasswordSkipped runs synchronously, so the caller's action happens before this
     * method returns.
     */
    public static void checkParentalGate(final Context context, final PasswordCallback callback) {
        if (SolleTixDialog.hasLockPreference(context)) {
            SolleTixDialog.createAndShow(context, true, 0.5f, 0.5f,
                    new SolleTixDialog.LockActionListener() {
                        @Override
                        public void onUnlock(boolean result) {
                            callback.onPasswordResult(result);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        } else {
            callback.onPasswordSkipped();
        }
    }

    /**
     * This is not synchronized and is called from onItemClick. handleMessage does nothing because
     * the handler is only used through postDelayed and removeCallbacksAndMessages.
     */
    private static AppUtils.LooperHandler getHandler() {
        if (handler == null) {
            handler = new AppUtils.LooperHandler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {

                }

            };
        }
        return handler;
    }

    /**
     * The callback may be null. The values cat, placement and indexInList are passed through to
     * analytics and the players.
     */
    public static void onItemClick(final Context context, final ContentItem item, final String cat, final String placement, final int indexInList, final boolean fullscreenPlayer, final CompletionCallback callback) {
        // The comparison is strict. If the last click was at 10,000 ms, a click at 11,700 is
        // ignored and one at 11,701 is handled. Because lastClickTime starts at 0, the first click
        // always passes.
        if (System.currentTimeMillis() - lastClickTime > 1700) {
            // The item must not be null, since its type is read here. Types not listed reach
            // default: nothing opens, but the timestamp and completion callback are still set.
            switch (item.getContentType()) {
                case WEB_GAME_URL:
                    openOnlineGame(context, item, cat, placement, indexInList, fullscreenPlayer);
                    break;
                case HTML:
                    openHtmlPlayer(context, item, cat, placement, indexInList, fullscreenPlayer);
                    break;
                case EXTERNAL_BROWSER_URL:
                    // Only promoted external URLs are gated. Click logging happens inside
                    // openExternalBrowser, so a wrong password records only the password event and
                    // no click.
                    if (item.isPromoted()) {
                        checkParentalGate(context, new PasswordCallback() {
                            @Override
                            public void onPasswordResult(boolean result) {
                                if (result) {
                                    openExternalBrowser(context, item, cat, placement, indexInList);
                                } else {
                                    Analytics.getInstance(context).logEventWithParams(context, cat, placement,
                                            Analytics.PASSWORD_LEVEL, null, "Sponsored Content", "Incorrect Password", item.getPackageName());
                                }
                            }

                            @Override
                            public void onPasswordSkipped() {
                                openExternalBrowser(context, item, cat, placement, indexInList);
                            }
                        });
                    } else {
                        openExternalBrowser(context, item, cat, placement, indexInList);
                    }
                    break;
                // This case logs a sponsored click whether or not the item is promoted.
                case ROVIO_ITEM: {
                    Analytics.getInstance(context).logSponsoredClick(context, cat, placement, item.getItemName(), item.getItemData(), item.getPackageName(),
                            indexInList);
                    new WebPlayerDialog(context, item, cat, placement, OpenTarget.ROVIO,
                            fullscreenPlayer).openDialog();
                }
                break;
                // This case logs here because openWebBrowser itself logs nothing.
                case WEBSITE_URL:
                    if (item.isPromoted()) {
                        Analytics.getInstance(context).logSponsoredClick(context, cat, placement, item.getItemName(), item.getItemData(), item.getPackageName(),
                                indexInList);
                    } else {
                        Analytics.getInstance(context).logContentClick(context, cat, placement, "Feed Click", "URL", item.getPackageName(), indexInList);
                    }
                    openWebBrowser(context, item, cat, placement, indexInList, fullscreenPlayer);
                    break;
                case PROMOTED_PLAY_APPLICATION:
                    // A null context skips this case entirely. The other cases pass the context on
                    // without checking it.
                    if (context != null) {
                        checkParentalGate(context, new PasswordCallback() {
                            @Override
                            public void onPasswordResult(boolean result) {
                                if (result) {
                                    openPromotedApp(context, item, cat, placement, indexInList, fullscreenPlayer);
                                    // The click row is written after the open attempt returns. Its
                                    // timestamp is the current time in milliseconds as a decimal
                                    // string.
                                    PromotedAppClick click = new PromotedAppClick();
                                    click.setPackageName(item.getPackageName());
                                    click.setContentType(item.getContentType().toString());
                                    click.setItemName(item.getItemName());
                                    click.setPositionIndex(indexInList);
                                    click.setItemData(item.getItemData());
                                    click.setTimestamp("" + System.currentTimeMillis());
                                    click.setCategory(cat);
                                    click.setPlacement(placement);
                                    DatabaseManager.getInstance(context).getPromotedAppsTable().insert(click);
                                } else {
                                    Analytics.getInstance(context).logEventWithParams(context, cat, placement,
                                            Analytics.PASSWORD_LEVEL, null, "Sponsored Content", "Incorrect Password", item.getPackageName());
                                }
                            }

                            @Override
                            public void onPasswordSkipped() {
                                // These steps repeat the passed-gate branch, so a skipped gate
                                // records the same row as a correct password.
                                openPromotedApp(context, item, cat, placement, indexInList, fullscreenPlayer);
                                PromotedAppClick click = new PromotedAppClick();
                                click.setPackageName(item.getPackageName());
                                click.setContentType(item.getContentType().toString());
                                click.setItemName(item.getItemName());
                                click.setPositionIndex(indexInList);
                                click.setItemData(item.getItemData());
                                click.setTimestamp("" + System.currentTimeMillis());
                                click.setCategory(cat);
                                click.setPlacement(placement);
                                DatabaseManager.getInstance(context).getPromotedAppsTable().insert(click);
                            }
                        });
                    }
                    break;


                // Play apps are gated whether or not they are promoted. A wrong password is logged
                // under "SDK" instead of "Sponsored Content".
                case GOOGLE_PLAY_APPLICATION:
                    checkParentalGate(context, new PasswordCallback() {
                        @Override
                        public void onPasswordResult(boolean result) {
                            if (result) {
                                openGooglePlay(context, item, cat, placement, indexInList);
                            } else {
                                Analytics.getInstance(context).logEventWithParams(context, cat, placement,
                                        Analytics.PASSWORD_LEVEL, null, "SDK", "Incorrect Password", item.getPackageName());
                            }
                        }

                        @Override
                        public void onPasswordSkipped() {
                            openGooglePlay(context, item, cat, placement, indexInList);
                        }
                    });
                    break;
                default:
                    break;
            }
            // The timestamp is set after dispatch, even when a gate dialog is still open. The
            // debounce window therefore counts from here.
            lastClickTime = System.currentTimeMillis();

            // This cancels a completion still pending from an earlier click. With clicks 2000 ms
            // apart, only the second click's callback runs, 5000 ms after the first click.
            getHandler().removeCallbacksAndMessages(null);
            getHandler().postDelayed(new Runnable() {
                public void run() {
                    // Exceptions thrown by the callback are swallowed, so they never reach the
                    // main looper.
                    try {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } catch (Exception ignored) {

                    }

                }
            }, 3000);

        }
    }

    /**
     * The click is logged first, then a view intent for the item URL is started.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity. Any failure
     * to parse or start is swallowed, so the click stays logged.
     */
    private static void openExternalBrowser(final Context context, final ContentItem item, final String cat, final String placement, final int indexInList) {
        if (item.isPromoted()) {
            Analytics.getInstance(context).logSponsoredClick(context, cat, placement, item.getItemName(), item.getItemData(), item.getPackageName(), indexInList);
        } else {
            Analytics.getInstance(context).logContentClick(context, cat, placement, "Feed Click", "External Url", item.getPackageName(), indexInList);
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    protected static void openGooglePlay(final Context context, final ContentItem item, final String cat, final String placement, final int indexInList) {
        if (item.isPromoted()) {
            Analytics.getInstance(context).logSponsoredClick(context, cat, placement, item.getItemName(), item.getItemData(), item.getPackageName(), indexInList);
        } else {
            Analytics.getInstance(context).logContentClick(context, cat, placement, "Feed Click", "Google Play App", item.getPackageName(), indexInList);
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * No analytics are logged here, and indexInList is not used.
     */
    protected static void openHtmlPlayer(final Context context, final ContentItem item, final String cat, final String placement, final int indexInList, boolean fullscreenPlayer) {
        new WebPlayerDialog(context, item, cat, placement, OpenTarget.HTML_PLAYBACK, fullscreenPlayer).openDialog();
    }

    protected static void openPromotedApp(final Context context, final ContentItem item, final String cat, final String placement, final int indexInList, boolean fullscreenPlayer) {
        android.util.Log.e("DEV", "ACME_LOG  - onPromotedAppItemClick " + item.getUrl());

        if (item.getUrl() != null && (item.getUrl().contains("market://") || item.getUrl().contains("start.google.com") || item.getUrl().contains("play.google.com"))) {
            try {
                String uri = "market://details?id=" + item.getPackageName();
                // keep whatever follows the package name in the original link (e.g. a referrer)
                String[] split = item.getUrl().split(item.getPackageName());
                if (split != null && split.length > 1) {
                    uri += split[1];
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } catch (ActivityNotFoundException ex) {

                openWebBrowser(context, item, cat, placement, indexInList, fullscreenPlayer);
            } catch (Exception ex) {
                Logger.logErrorTag(TAG, "Error when trying to open google start for promoted app: \n" + ex.getMessage());
            }
        } else {
            Analytics.getInstance(context).logSponsoredClick(context, cat, placement, item.getItemName(), item.getItemData(), item.getPackageName(), indexInList);
            openWebBrowser(context, item, cat, placement, indexInList, fullscreenPlayer);
        }
    }

    /**
     * The player type is WEB_BROWSER unless the item is a promoted Play app. In that case it is
     * EXTERNAL_LINK, fullscreen is forced off, and promoted-app mode is set before opening.
     */
    protected static void openWebBrowser(Context context, ContentItem item, String cat, String placement, int indexInList, boolean fullscreenPlayer) {


        OpenTarget playerType = OpenTarget.WEB_BROWSER;
        if (item != null && item.getContentType() == ContentType.PROMOTED_PLAY_APPLICATION) {
            playerType = OpenTarget.EXTERNAL_LINK;
            fullscreenPlayer = false;
        }
        WebPlayerDialog player = new WebPlayerDialog(context, item, cat, placement, playerType, fullscreenPlayer);
        if (item != null && item.getContentType() == ContentType.PROMOTED_PLAY_APPLICATION) {
            player.setPromotedAppMode();
        }
        player.openDialog();
    }

    /**
     * The click is logged as sponsored or as feed content depending on isPromoted, then the item
     * opens as an online game.
     */
    protected static void openOnlineGame(Context context, ContentItem item, String cat, String placement, int indexInList, boolean fullscreenPlayer) {
        if (item.isPromoted()) {
            Analytics.getInstance(context).logSponsoredClick(context, cat, placement, item.getItemName(), item.getItemData(), item.getPackageName(), indexInList);
        } else {
            Analytics.getInstance(context).logContentClick(context, cat, placement, "Feed Click", "Online Game", item.getPackageName(), indexInList);
        }
        new WebPlayerDialog(context, item, cat, placement, OpenTarget.ONLINE_GAME,
                fullscreenPlayer).openDialog();
    }

    /**
     * This runs on the main looper 3000 ms after a handled click, unless a later click cancels it
     * first.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * checkParentalGate calls onPasswordResult after the lock dialog unlocks, or onPasswordSkipped
     * when no lock preference exists.
     */
    public interface PasswordCallback {
        void onPasswordResult(boolean result);

        void onPasswordSkipped();
    }


}
