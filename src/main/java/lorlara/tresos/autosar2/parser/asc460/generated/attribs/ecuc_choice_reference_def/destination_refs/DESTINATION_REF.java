/*
 * Maps each DESTINATION-REF element of a choice reference definition to and from the node's REF
 * attribute, together with its DEST XML attribute. Writing asks the asc402 DESTINATION_REF hook
 * for the reference values under RESTRICTION and keeps the ones verifyValue accepts. It then emits
 * one DESTINATION-REF element per kept value, each carrying the DEST attribute that
 * getXSDAttributes obtains from the DEST class. Reading hands the DEST attribute to DEST.INSTANCE,
 * ignores or rejects the other known attributes, gives child elements no reader, and builds a REF
 * attribute from the element text through the hook. Errors travel through the shared
 * OperationStatus, and processing returns null as soon as that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  public static final String TAG = "DESTINATION-REF";
  public static final String ATTR_NAME = "REF";

  /**
   * Reference path: an optional leading slash, then one or more slash-separated segments, each
   * starting with a letter and holding at most 128 letters, digits or underscores. For example,
   * /Can/CanGeneral passes, while /Can//X (empty segment) and 1Can (leading digit) fail.
   */
  public static final Restriction RESTRICTION =
    new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

  /**
   * DEST has its own reader, INDEX maps to INDEXED_REF_NOT_SUPPORTED, and S, T, BASE and
   * BLUEPRINT-VALUE are ignored; any other name gives null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);
  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  // WRITE

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    // There is no size check here, unlike single-occurrence elements, so several values produce
    // several sibling DESTINATION-REF elements.
    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      // DEST is looked up from the node alone, so every sibling element carries the same DEST
      // value.
      for (String attrValue : values)
      {
        // Create a temporary element structure
        // and write the value with the specified options.

        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // getXSDAttributes can record a DEST error while still returning a map, so the status is
        // checked after each element is built.
        if (!status.isOk())
          return null;

        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Returns all written values inclusive comments and xsd attributes (if any)
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // Get all values
    Restriction restriction = RESTRICTION;
    // The hook receives both ATTR_NAME and RESTRICTION; verifyValue then checks the same pattern
    // per value when validation is enabled.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    // Verify values
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<> ();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // A value that does not match is dropped and the loop continues; only a status that is
          // no longer ok aborts the lookup.
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      }

      // Set the new values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Verifies a specified values and return true if this value is verified.
   * If it is not verified, and there is NO exception, a status entry is added through the status object.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation disabled, any text is accepted as a reference, including text that does not
    // match the pattern.
    if (!options.isValidationEnabled())
      return true;

    // Verify restriction
    if (!RESTRICTION.isValid(value))
    {
      // The false return makes getValues leave the value out, and the status entry shows the
      // offending value next to the pattern.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Builds the XSD attribute map for one element: it is empty when DEST has no value or when an
   * error occurs, and otherwise holds the single entry DEST.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<> ();

    // Get all xsd values
    CommentedValues values = DEST.getValues(node, options, status);
    // On a failed lookup the empty map is still returned, so callers must check the status to tell
    // this case apart from a missing DEST.
    if (!status.isOk())
      return attributes;

    if (values != null && values.size() > 0)
    {
      // DEST may hold at most one value; if there are more, the violation is reported and the map
      // stays empty.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }

  // READ

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // DESTINATION-REF gives no nested element a reader.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // ATTR_NAME is REF, so the conversion branch always runs.
    Object ret;

    // Get 'this' value
    if (!"".equals(ATTR_NAME))
    {
      try
      {
        String value = xmlNode.getContent();
        // The hook's getValue turns the raw text into the stored value; a null result gives a null
        // attribute rather than an error.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
          return null;

        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        // The status carried by the exception is merged into the caller's status before null is
        // returned.
        status.addStatus( ex.getStatus());
        return null;
      }
    }
    else
      ret = null;
    return ret;
  }
}
