/*
 * Reads and writes the DESTINATION-URI-REF element, carrying the node's "REF" attribute as the
 * element text. On write, write() gets the values from getValues, which asks the DESTINATION_REF
 * hook for them and keeps only those that pass verifyValue against the path pattern. It then
 * builds one Content child per value, with XML attributes from getXSDAttributes, which asks the
 * nested DEST class for its single value. On read, startAttribute hands attribute names to readers
 * from the static s_attributes table, and endElement turns the element text into a "REF"
 * attribute. Every step reports problems through the shared OperationStatus, and callers stop once
 * it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_uri_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_uri_reference_def.destination_uri_ref.DEST;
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

/**
 * Reader and writer of element "DESTINATION-URI-REF".
 * Its content is stored as the "REF" attribute.
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance used as the reader; it has no instance fields, and the writer side is all
   * static methods.
   */
  public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

  public static final String TAG = "DESTINATION-URI-REF";
  public static final String ATTR_NAME = "REF";

  /**
   * The pattern allows an optional leading slash, then slash-separated segments that each start
   * with a letter followed by up to 1024 letters, digits or underscores, so "/Can/General" fits
   * the pattern and "1Can" does not.
   */
  public static final Restriction RESTRICTION = new Restriction(
      "",
      "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
                                                                        -1);

  /**
   * Attribute readers by XML attribute name: DEST gets its own reader, S, T and BASE map to the
   * ignore handler, and INDEX maps to the handler for unsupported indexed references.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);

  }

  /**
   * Returns null when getValues fails or yields nothing, and also when more than one value is
   * present. Example: the single value "/A/B" gives one DESTINATION-URI-REF child with text
   * "/A/B", plus a DEST attribute if the node has one. The comments around the values go on the
   * outer Content.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // check attributes first
    CommentedValues attrValues = getValues(node, options, status);
    // The status check comes before the null check because getValues also returns null after a
    // failure.
    if (!status.isOk())
    {
      return null;
    }

    if (attrValues == null)
    {
      return null;
    }

    // at most one value allowed
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_URI_REF.TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // write out the values
    if (values != null)
    {
      for (String attrValue : values)
      {
        // The XSD attributes are computed again for each value. The status check that follows
        // catches a DEST failure, in which case the partial map is thrown away.
        Content attr = new Content(DESTINATION_URI_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk())
        {
          return null;
        }

        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Delegates to the DESTINATION_REF hook using the "REF" name and RESTRICTION, then filters the
   * values through verifyValue. If a recorded violation leaves the status ok, the bad value is
   * just dropped, so ["/A", "1x"] becomes ["/A"]. Otherwise null is returned.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = DESTINATION_URI_REF.RESTRICTION;
    CommentedValues cValues = DESTINATION_REF.INSTANCE.getValues(node, DESTINATION_URI_REF.ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }

    if (cValues != null)
    {
      // custom verifier
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          if (DESTINATION_URI_REF.verifyValue(node, DESTINATION_URI_REF.ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }

        }
      }

      // set the validated values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    // The same CommentedValues object comes back with its array replaced by the filtered one. A
    // null from the hook passes through unchanged.
    return cValues;
  }

  /**
   * When validation is disabled, every value passes without being checked. Otherwise a value that
   * fails RESTRICTION is reported as VIOLATED_RESTRICTION, with the attribute name, the value and
   * the restriction text.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // validation enabled?
    if (!options.isValidationEnabled())
    {
      return true;
    }

    boolean ret = true;

    // check restriction
    if (!DESTINATION_URI_REF.RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DESTINATION_URI_REF.RESTRICTION.toString()));
      ret = false;
    }

    return ret;
  }

  /**
   * Builds an ordered map that holds at most one DEST entry. On failure it still returns the map,
   * possibly empty, so callers must check the status. Two DEST values record a max-occurrence
   * violation and add no entry.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    // DEST
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }

    if (values != null && values.size() > 0)
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
        return attributes;
      }
      attributes.put(DEST.TAG, values.getValues()[0]);
    }

    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Names missing from the table give null.
    return DESTINATION_URI_REF.s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // NOT SUPPORTED
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    if (!("".equals(DESTINATION_URI_REF.ATTR_NAME)))
    {
      try
      {
        String value = xmlNode.getContent();
        // The raw element text is passed through the DESTINATION_REF hook. A null result means no
        // attribute is created.
        value = DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
        {
          return null;
        }

        // Wraps the single text value as a one-element "REF" attribute.
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(DESTINATION_URI_REF.ATTR_NAME, new String[]
        { value });
      }
      catch (InvalidOperationException ex)
      {
        // A factory failure is copied into the caller's status rather than thrown on.
        status.addStatus(ex.getStatus());
        return null;
      }

    }

    return ret;
  }

}
