/*
 * Desktop generator run through main: it reads a base dimens XML and writes one scaled copy per
 * screen-width and screen-height qualifier. Each dimen value is multiplied by qualifier / base
 * (360 for width, 568 for height), and every other line is copied unchanged. The result goes to
 * res/values-w{n}dp or values-h{n}dp/comm_dimens.xml. The paths are relative, so it must run with
 * the project root as the working directory.
 */
package lee.gokho.lib_common.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DimenUtils {
    static final String PATH_W = "lib_common/src/main/res/values/comm_dimens_w.xml";
    static final String PATH_H = "lib_common/src/main/res/values/comm_dimens_h.xml";
    static final int[] H_SCOPE = new int[]{540, 550, 560, 568, 570, 580, 590, 600, 610, 620, 630, 640, 650, 660, 670, 680, 690, 700, 710, 720, 730, 740, 750, 760, 770, 780, 790, 800, 810, 820,820, 830};
    static final int[] W_SCOPE = new int[]{320, 330, 340, 350, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 460};
    static final int BASIC_H = 568;
    static final int BASIC_W = 360;

    public static void build() throws IOException {
        create(W_SCOPE, PATH_W, 360, "values-w");
        create(H_SCOPE, PATH_H, 568, "values-h");
    }

    private static void create(int[] scopes, String basicPath, int basic, String valuesWh) throws IOException {
        File basicFile = new File(basicPath);
        String[] writePaths = new String[scopes.length];
        String realPath = basicPath.substring(0, basicPath.indexOf("values"));
        for (int i = 0; i < writePaths.length; i++) {
            // With PATH_W and 400 this gives
            // lib_common/src/main/res/values-w400dp/comm_dimens.xml.
            writePaths[i] = realPath + valuesWh + scopes[i] + "dp" + "/comm_dimens.xml";
        }

        StringBuilder[] sbs = new StringBuilder[scopes.length];

        for (int i = 0; i < sbs.length; i++) {
            sbs[i] = new StringBuilder();
        }
        BufferedReader bufferedReader = new BufferedReader(new FileReader(basicFile));
        String buff;
        while ((buff = bufferedReader.readLine()) != null) {
            // Only dimens whose value and closing tag sit on the same line are scaled.
            if (buff.contains("</dimen>")) {
                String left = buff.substring(0, buff.indexOf(">") + 1);
                String right = buff.substring(buff.lastIndexOf("<") - 2);
                // The two characters before the closing tag are taken as the unit (dp, sp, px), so
                // value and right split around it.
                double value = Double.valueOf(buff.substring(buff.indexOf(">") + 1, buff.indexOf("</dimen>") - 2));
                for (int i = 0; i < sbs.length; i++) {
                    // For <dimen name="w_10">10dp</dimen> at width 400, 400 * 10 / 360 gives about
                    // 11.11, written with the original name, unit and tag.
                    sbs[i].append(left).append(scopes[i] * value / basic).append(right).append("\n");
                }
            } else {
                for (StringBuilder sb : sbs) {
                    sb.append(buff).append("\n");
                }
            }
        }
        bufferedReader.close();
        for (int i = 0; i < sbs.length; i++) {
            writeFile(writePaths[i], sbs[i].toString());
        }
    }

    public static void writeFile(String filePath, String content) {
        PrintWriter pw = null;
        try {
            // Creates the qualifier folder first, so the path must contain a slash.
            File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            if (!file.exists()) {
                file.mkdirs();
            }
            pw = new PrintWriter(new BufferedWriter(
                    new FileWriter(filePath)));
            pw.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pw != null) {
            pw.close();
        }
    }

    public static void main(String[] args) throws IOException {
        build();
    }
}
