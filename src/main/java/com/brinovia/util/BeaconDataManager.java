/*
 * Keeps BeaconData records in "beacon_data/beacon_data.json" under the app's external documents
 * folder, one Gson JSON object per line. Saving appends a record and creates the folder if needed.
 * Reading parses the lines back in file order. Read returns null when the file is absent and also
 * when a read fails. Otherwise it returns a list, which is empty if the file has no lines.
 */
package com.brinovia.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.brinovia.bean.BeaconData;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BeaconDataManager {
    public static List<BeaconData> readBeaconDataFromFile(Context context) {
        List<BeaconData> beaconDataList = new ArrayList<>();
        File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "beacon_data");
        File file = new File(directory, "beacon_data.json");

        if (!file.exists()) {
            return null;
        }

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            Gson gson = new Gson();
            // Each line must hold one complete JSON object, which is the shape
            // saveBeaconDataToFile writes.
            while ((line = br.readLine()) != null) {
                BeaconData beaconData = gson.fromJson(line, BeaconData.class);
                beaconDataList.add(beaconData);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read reports no list, as a missing file does.
            return null;
        }
        return beaconDataList;
    }

    public static void saveBeaconDataToFile(Context context, BeaconData beaconData) {
        Gson gson = new Gson();
        String json = gson.toJson(beaconData);

        File storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "beacon_data");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File file = new File(storageDir, "beacon_data.json");
        Log.e("TAG", "文件路径 => " + file.getAbsolutePath());

        // Append mode keeps earlier records. Repeated saves of the same beacon add duplicate
        // lines.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.append(json).append("\n");
            writer.flush();
        } catch (IOException e) {
            // Write failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }
}
