import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Build-time tool, not part of the app: the second step of gen.js (see its header). Reads the city data on
 * stdin and writes it to stdout with pinyin_name, first_letter and acronym of every entry taken from the
 * app's own converter (TinyPinyin, as CityPickerUtils.queryCitiesEntityByCityName reads a city name), so
 * that a located city is found in its group.
 */
public class PinyinNames {
    public static void main(String[] args) throws Exception {
        // Input is read as UTF-8 so Chinese names parse the same on any platform.
        JsonElement data = new JsonParser().parse(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        name(data.getAsJsonArray());
        // Written as UTF-8 whatever the platform default charset is.
        new PrintStream(System.out, true, "UTF-8").print(data);
    }

    private static void name(JsonArray entries) {
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject();
            // A name must give at least one character, or substring below throws. A name giving
            // "guangzhou" gets first_letter "G" and acronym "g".
            String pinyin = Pinyin.toPinyin(entry.get("name").getAsString(), "").toLowerCase();
            entry.addProperty("first_letter", pinyin.substring(0, 1).toUpperCase());
            entry.addProperty("acronym", pinyin.substring(0, 1));
            entry.addProperty("pinyin_name", pinyin);
            // Nested areas get the same three fields.
            if (entry.has("areas")) {
                name(entry.getAsJsonArray("areas"));
            }
        }
    }
}
