/*
 * Supplies the ASC destination names written for AFFECTED-REF, keyed by node type. The table is
 * built once in a static block, frozen, and handed to the inherited writer logic through the
 * getDestinations override, so the only per-instance state is the shared singleton.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the node types to the ASC destination names used for AFFECTED-REF.
 */
public class AFFECTED_REF extends lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTED_REF {

  public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

  private static Map<String, String> s_dests;

  static {
    // The capacity of 17 equals the number of entries put below: 12 parameter types (plain and
    // DERIVED- forms) and 5 reference types.
    HashMap<String, String> tmp = new HashMap<>(17);
    // consistent handling of defs/derived-defs
    tmp.put(TYPE_DATA_BOOLEAN, "BOOLEAN-PARAM-DEF");
    // Derived keys are formed by prefixing "DERIVED-" to the base type constant, so a lookup must
    // use exactly that spelling.
    tmp.put("DERIVED-" + TYPE_DATA_BOOLEAN, "DERIVED-BOOLEAN-PARAM-DEF");
    tmp.put(TYPE_DATA_ENUMERATION, "ENUMERATION-PARAM-DEF");
    tmp.put("DERIVED-" + TYPE_DATA_ENUMERATION, "DERIVED-ENUMERATION-PARAM-DEF");
    tmp.put(TYPE_DATA_FLOAT, "FLOAT-PARAM-DEF");
    tmp.put("DERIVED-" + TYPE_DATA_FLOAT, "DERIVED-FLOAT-PARAM-DEF");
    tmp.put(TYPE_DATA_FUNCTION_NAME, "FUNCTION-NAME-DEF");
    tmp.put(TYPE_DATA_INTEGER, "INTEGER-PARAM-DEF");
    tmp.put("DERIVED-" + TYPE_DATA_INTEGER, "DERIVED-INTEGER-PARAM-DEF");
    tmp.put(TYPE_DATA_LINKER_SYMBOL, "LINKER-SYMBOL-DEF");
    tmp.put(TYPE_DATA_STRING, "STRING-PARAM-DEF");
    tmp.put("DERIVED-" + TYPE_DATA_STRING, "DERIVED-STRING-PARAM-DEF");

    tmp.put(TYPE_CHOICE_REFERENCE_DEF, "CHOICE-REFERENCE-DEF");
    tmp.put(TYPE_FOREIGN_REFERENCE_DEF, "FOREIGN-REFERENCE-DEF");
    tmp.put(TYPE_INSTANCE_REFERENCE_DEF, "INSTANCE-REFERENCE-DEF");
    tmp.put(TYPE_REFERENCE_DEF, "REFERENCE-DEF");
    tmp.put(TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "SYMBOLIC-NAME-REFERENCE-DEF");

    // Wrapped unmodifiable because the same map is returned to every caller of getDestinations.
    s_dests = (Collections.unmodifiableMap(tmp));
  }

  private AFFECTED_REF() {
    super();
  }

  @Override
  protected Map<String, String> getDestinations() {
    return s_dests;
  }

}
