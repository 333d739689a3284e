package com.cynedor.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Dashboard's lists and the app's own account endpoints. */
class CoreApi {

    static void register(StandInServer server) {
        // Airlines: the list the flight forms and filters choose from, in the asked language.
        // SrNo is the row's index, Status "0" means not selected.
        server.on("/api/Airlines", call -> {
            Map<String, String>[] airlines = StandInServer.data("airlines.json", Map[].class);
            boolean arabic = call.get("lang").equals("ar");
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < airlines.length; i++) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Name", arabic ? airlines[i].get("NameAr") : airlines[i].get("Name"));
                row.put("Code", airlines[i].get("Code"));
                row.put("SrNo", String.valueOf(i));
                row.put("Status", "0");
                rows.add(row);
            }
            return StandInServer.response("1", "airline", rows);
        });

        // GetAllCurrency: Name is the currency code, Code its symbol, Flag an image URL.
        server.on("/api/GetAllCurrency", call -> {
            Map<String, String>[] currencies = StandInServer.data("currencies.json", Map[].class);
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> currency : currencies) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Name", currency.get("Code"));
                row.put("Code", currency.get("Symbol"));
                row.put("Flag", "https://img.example/img/flag_" + currency.get("Code") + ".png");
                rows.add(row);
            }
            return StandInServer.response("1", "Message", StandInServer.GSON.toJson(rows));
        });
    }
}
