package in.sylanor.testing;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the back-end replacement (stubs/server) once per JVM and reaches its state. Its classes are loaded by the
 * system class loader, outside Robolectric's sandbox, so every test class sees the one running server.
 */
public final class Backend {
    private static Context providersOf;

    private Backend() {
    }

    /** Also does the host's part that Robolectric leaves out: the manifest's providers (Firebase's start). */
    public static void start() {
        call("ParkServer", "start");
        createProviders();
    }

    /** Creates the manifest's content providers of the running application, as Android does at its process start. */
    private static void createProviders() {
        Context app = RuntimeEnvironment.getApplication();
        if (app == providersOf) return;
        providersOf = app;
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many requests the replacement has received on paths ending so, in this JVM so far. */
    public static int requests(String pathSuffix) {
        return ((List<?>) call("ParkServer", "requests", pathSuffix)).size();
    }

    /** Runs the main looper until the replacement has been asked for the media of each of these banners. */
    public static void bannersAsked(String... typeAliases) {
        Flow.idleUntil(() -> Arrays.stream(typeAliases).allMatch(b -> requests("banner_" + b + ".png") > 0));
    }

    /**
     * Test code only: hands the payment gateway stand-in a card issuer that approves every payment (true), or takes
     * it away again (false), so that the stand-in declines as it does by itself.
     */
    public static void approvePayments(boolean approve) {
        Predicate<String> approvesAll = txnid -> true;
        call("PaymentApi", "setIssuer", approve ? approvesAll : null);
    }

    /** The ticketing stand-in's view of one order (status, unit, total, coupon, timeslot). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> order(String id) {
        return (Map<String, String>) call("TicketApi", "order", id);
    }

    /**
     * Runs body while the replacement answers the path with this status and text, as a failing server would, then
     * gives the path its own endpoint back.
     */
    @SuppressWarnings("unchecked")
    public static void answering(String path, int status, String text, Runnable body) {
        try {
            ClassLoader sys = ClassLoader.getSystemClassLoader();
            Class<?> server = Class.forName("stubserver.ParkServer", true, sys);
            Field f = server.getDeclaredField("routes");
            f.setAccessible(true);
            Map<String, Object> routes = (Map<String, Object>) f.get(null);
            Object reply = Class.forName("stubserver.ParkServer$Resp", true, sys)
                    .getConstructor(int.class, String.class, String.class).newInstance(status, "application/json", text);
            Object failing = Proxy.newProxyInstance(sys,
                    new Class<?>[]{Class.forName("stubserver.ParkServer$Handler", true, sys)}, (p, m, a) -> reply);
            Object own;
            synchronized (server) {
                own = routes.put(path, failing);
            }
            try {
                body.run();
            } finally {
                synchronized (server) {
                    routes.put(path, own);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a static method of stubserver.<cls> with JDK-typed arguments. */
    public static Object call(String cls, String method, Object... args) {
        try {
            Class<?> c = Class.forName("stubserver." + cls, true, ClassLoader.getSystemClassLoader());
            for (Method m : c.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
            }
            throw new NoSuchMethodException(cls + "." + method);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
