package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Customized class for attribute AFFECTED-REF.
 * <br>Maps the data model types to the ECUC definition element names. */

public class AFFECTED_REF extends lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTED_REF {
    
    /** One and only instance of this class */
    public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

    /**
     * Static map shared by every instance; each constructor call replaces it, so subclasses
     * creating further instances rebuild it from the same fourteen entries.
     */
    private static Map<String, String> s_dests;

    /** Creates the known destinations for the values. */
    protected AFFECTED_REF(){
        // Initial capacity 14 matches the number of entries put below; the raw HashMap is wrapped
        // unmodifiable so callers of getDestinations cannot alter the mapping.
        final HashMap tmp = new HashMap(14);
        tmp.put(TYPE_DATA_ADDINFO, "ECUC-ADD-INFO-PARAM-DEF");
        tmp.put(TYPE_DATA_BOOLEAN, "ECUC-BOOLEAN-PARAM-DEF");
        tmp.put(TYPE_DATA_ENUMERATION, "ECUC-ENUMERATION-PARAM-DEF");
        tmp.put(TYPE_DATA_FLOAT, "ECUC-FLOAT-PARAM-DEF");
        tmp.put(TYPE_DATA_FUNCTION_NAME, "ECUC-FUNCTION-NAME-DEF");
        tmp.put(TYPE_DATA_INTEGER, "ECUC-INTEGER-PARAM-DEF");
        tmp.put(TYPE_DATA_LINKER_SYMBOL, "ECUC-LINKER-SYMBOL-DEF");
        tmp.put(TYPE_DATA_MULTILINE_STRING, "ECUC-MULTILINE-STRING-PARAM-DEF");
        tmp.put(TYPE_DATA_STRING, "ECUC-STRING-PARAM-DEF");
        tmp.put(TYPE_CHOICE_REFERENCE_DEF, "ECUC-CHOICE-REFERENCE-DEF");
        tmp.put(TYPE_FOREIGN_REFERENCE_DEF, "ECUC-FOREIGN-REFERENCE-DEF");
         tmp.put(TYPE_INSTANCE_REFERENCE_DEF, "ECUC-INSTANCE-REFERENCE-DEF");
        tmp.put(TYPE_REFERENCE_DEF, "ECUC-REFERENCE-DEF");
        tmp.put(TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "ECUC-SYMBOLIC-NAME-REFERENCE-DEF");
        // Published only after all entries are in place, so readers never see a partly filled map
        // through s_dests.
        s_dests = Collections.unmodifiableMap(tmp);
    }

    /**
     * Checks if the {@code defaultValue} contains a relative reference.
     * If it does, the relative reference will be resolved.
     */
    @Override
    public String getValue (XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
        // Relative references must be resolved before the inherited conversion sees the value,
        // because that conversion works on the resolved reference text.
        defaultValue = RelativePathResolver.resolveRelativeReference(xmlNode, defaultValue, true, status);
        // A failed resolution stops here with null rather than passing an unresolved reference on
        // to the superclass.
        if (!status.isOk()) {
            return null;
        }
        return super.getValue(xmlNode, defaultValue, options, status);
    }

  /** Returns a mapping from valid attribute values to the datamodel equivalent.
   * <pre>mapping:  key -> value
   * key: string = data model type.
   * value: string = name of the corresponding ECUC definition element.
   * </pre>
   */
  @Override
  protected Map<String, String> getDestinations() {
      // Returns the shared unmodifiable map; any attempt to change it throws
      // UnsupportedOperationException.
      return s_dests;
  }

}
