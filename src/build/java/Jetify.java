import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.core.utils.Log;
import com.android.tools.build.jetifier.core.utils.LogLevel;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import com.android.tools.build.jetifier.processor.TransformationResult;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Build-time tool, not part of the app. pom.xml runs it (maven-antrun-plugin, {@code <java sourcefile=...>},
 * class path = jetifier-processor and its dependencies) after maven-dependency-plugin has copied the AARs and
 * before they are unpacked.
 *
 * <p>Usage: {@code java -cp <jetifier-processor...> Jetify.java IN_DIR OUT_DIR}
 *
 * <p>Every IN_DIR/*.aar (libraries compiled against the old android.support libraries) is written to
 * OUT_DIR/*.aar with all android.support references rewritten to androidx: classes.jar, res/ XML,
 * AndroidManifest.xml, proguard.txt. An AAR whose output is already newer than its input is skipped, so a
 * second build does nothing.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // Both arguments are required; with fewer, reading args throws before any file is touched.
        File inDir = new File(args[0]);
        File outDir = new File(args[1]);
        // Created up front so a first run, with no output directory yet, has somewhere to write.
        outDir.mkdirs();
        // Only the processor's errors are logged, so the lines printed below are the normal
        // output.
        Log.INSTANCE.setCurrentLevel(LogLevel.ERROR);

        // Insertion order keeps the directory listing's order in what the processor is given.
        Set<FileMapping> todo = new LinkedHashSet<>();
        File[] aars = inDir.listFiles((d, name) -> name.endsWith(".aar"));
        // listFiles gives null when IN_DIR is missing or not a directory; that counts as no AARs,
        // and the run reports up to date.
        for (File in : aars == null ? new File[0] : aars) {
            File out = new File(outDir, in.getName());
            // Equal timestamps count as current; only a missing or strictly older output is
            // rewritten.
            if (!out.exists() || out.lastModified() < in.lastModified()) {
                todo.add(new FileMapping(in, out));
            }
        }
        // Returning here means the processor is never created when nothing changed.
        if (todo.isEmpty()) {
            System.out.println("jetifier: " + outDir.getName() + "/ is up to date");
            return;
        }

        Processor processor = Processor.Companion.createProcessor4(
                ConfigParser.INSTANCE.loadDefaultConfig(),  // the support -> androidx map shipped in jetifier-core
                false,   // reversedMode: no (that would be androidx -> support)
                false,   // rewritingSupportLib: no, these are third-party libraries
                true,    // useFallbackIfTypeIsMissing
                false,   // allowAmbiguousPackages
                true,    // stripSignatures: a signed jar inside would otherwise stop the build
                null,    // dataBindingVersion
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        TransformationResult result = processor.transform2(
                todo,
                true,    // copyUnmodifiedLibsAlso: every input gets an output, changed or not
                false);  // skipLibsWithAndroidXReferences: no, rewrite whatever is listed
        // key: input AAR, value: the file written to OUT_DIR
        for (Map.Entry<File, File> e : result.getLibrariesMap().entrySet()) {
            System.out.println("jetifier: " + e.getKey().getName() + " -> " + outDir.getName() + "/");
        }
        // Counts only this run's AARs, not the ones skipped as current.
        System.out.println("jetifier: " + result.getNumberOfLibsModified() + " of " + todo.size()
                + " AARs had android.support references, now androidx");
    }
}
