/*
 * Exercises the flutter/localization channel as registered on a new FlutterEngine. It covers
 * string lookups that come from Dart, and the locale list the engine sends to Dart when the
 * configuration changes. Calls from Dart are simulated with fromDart, and outgoing messages are
 * read back with HostActivity.sentOn.
 */
package locale;

import static io.flutter.embedding.android.HostActivity.sentOn;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Configuration;
import android.os.LocaleList;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleConfiguratorTest {
    private final FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    private final DartExecutor dart = engine.getDartExecutor();

    /**
     * Answers come back as a list: success and the value, or error followed by details.
     */
    private Object getStringResource(JSONObject arguments) {
        return dart.fromDart("flutter/localization", new MethodCall("Localization.getStringResource", arguments));
    }

    @Test
    public void getStringResourceAnswersTheAppsStrings() throws Exception {
        // The app's name string is found with or without a locale argument.
        assertEquals(asList("success", "cear_pave"), getStringResource(new JSONObject().put("key", "app_name")));
        assertEquals(asList("success", "cear_pave"),
                getStringResource(new JSONObject().put("key", "app_name").put("locale", "ja_JP")));
        // An unknown key still counts as a success, with a null value.
        assertEquals(asList("success", null), getStringResource(new JSONObject().put("key", "no_such_string")));
        // Without a key the lookup fails; only the first two entries, error and error, are
        // checked.
        final List<?> error = (List<?>) getStringResource(new JSONObject().put("locale", "en"));
        assertEquals(asList("error", "error"), error.subList(0, 2));
        // A method the channel does not handle answers null.
        assertNull(dart.fromDart("flutter/localization", new MethodCall("Localization.other", null)));
    }

    @Test
    public void parsesLocalesAndSendsAConfigurationsLocales() {
        // The expected value uses Locale's (language, country, variant) constructor, so the script
        // Hant is compared in the variant slot. Underscore and dash both work as separators.
        assertEquals(new Locale("zh", "TW", "Hant"), LocaleConfigurator.parseLocale("zh_Hant_TW"));
        assertEquals(new Locale("es", "419", ""), LocaleConfigurator.parseLocale("es-419"));
        // A trailing separator leaves the country empty.
        assertEquals(new Locale("en", "", ""), LocaleConfigurator.parseLocale("en-"));

        final Configuration configuration = new Configuration();
        configuration.setLocales(new LocaleList(Locale.US, Locale.forLanguageTag("sr-Latn-RS")));
        engine.localeConfigurator.applyConfiguration(configuration);
        // A single setLocale call carries both locales, flattened into four strings each:
        // language, country, script, variant.
        assertEquals(asList(asList("en", "US", "", "", "sr", "RS", "Latn", "")),
                sentOn(dart, "flutter/localization", "setLocale"));
    }
}
