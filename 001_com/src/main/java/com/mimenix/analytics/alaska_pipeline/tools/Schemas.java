/*
 * Map from schema name to schema JSON text, filled once from the .json files in the directory
 * given by the "schemadir" option. Names are the file names without extension, which matches the
 * "<type>-<version>" keys built by the validators. If the option is absent or the directory cannot
 * be read, the process exits with status -1.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import joptsimple.OptionSet;

import org.apache.commons.io.FileUtils;

public class Schemas extends HashMap <String, String> implements Serializable {

    public static final String SCHEMADIR = "schemadir";

    public static Schemas load(OptionSet options) throws IOException {
        Schemas schemaMap = new Schemas();
        if (options.has(SCHEMADIR)){
            String dir = (String)options.valueOf(SCHEMADIR);
            File fileDir = new File(dir);
            if (!fileDir.exists() || !fileDir.canRead()  ){
                Log.getLogger().error("Unable to read from schema directory " + dir);
                System.exit(-1);
            }
            String extensions[] = new String[]{"json"};
            // Only the top level of the directory is listed; subdirectories are not searched.
            List<File> schemaFiles = (List<File>) FileUtils.listFiles(new File(dir), extensions, false);

            for (File f: schemaFiles){

                // pull the schema name from the file name (before the extension)
                String schemaName = f.getName().split("\\.json")[0];
                String content = FileUtils.readFileToString(f);
                Log.getLogger().info("Loaded schema [" + schemaName + "]");
                schemaMap.put(schemaName, content);
            }
        }
        else {
            Log.getLogger().error("No JSON schemas specified, nothing to do");
            System.exit(-1);
        }

        return schemaMap;
    }

}
