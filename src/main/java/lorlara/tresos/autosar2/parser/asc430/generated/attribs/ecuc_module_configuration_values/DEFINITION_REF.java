/*
 * Converts the data-model attribute "DEF" to and from DEFINITION-REF XML elements. On writing,
 * write calls getValues, which gets the values from the asc402 DEFINITION_REF hook and keeps those
 * that pass verifyValue. write then emits one element per value and adds a DEST XML attribute
 * built by getXSDAttributes. On reading, startAttribute picks a reader for each XML attribute from
 * s_attributes, and endElement turns the element text into an attribute through the same hook.
 * Every step reports into the shared OperationStatus and returns early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
 * Reader and writer of the DEFINITION-REF element with the XML attributes DEST, S, T,
 * BASE and INDEX.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{

  /**
   * Shared instance; the class keeps all its state in static members, so this object carries none
   * of its own.
   */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  /** XML element tag name. */
  public final static String TAG = "DEFINITION-REF";

  /**
   * Data-model attribute that holds the reference; it differs from the XML TAG.
   */
  public final static String ATTR_NAME = "DEF"; //$NON-NLS-1$

  /**
   * Accepts an optional leading slash and then one or more slash-separated segments, each a letter
   * followed by up to 1024 letters, digits or underscores; for example "/Can/CanGeneral" passes
   * and "/1Can" fails because a segment must start with a letter.
   */
  public final static Restriction RESTRICTION =
    new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Maps XML attribute names to their readers; it is filled once by the static block and only read
   * afterwards.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(8);

  static
  {

    // DEST is the only attribute with a reader of its own; S, T and BASE are read and dropped, and
    // INDEX goes to a reader for indexed references.
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Returns null when getValues fails or yields nothing; otherwise returns a container with the
   * comments and at most one element.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (attrValues == null)
    {
      return null;
    }
    // The element may occur only once, so two values such as "/A" and "/B" add a max-occurrence
    // violation and nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // After filtering the list may be empty, in which case only the comments are emitted.
    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // getXSDAttributes reports into the same status, so a bad DEST value stops the output
        // here.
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
   * Extraction, including any attribute handling, is left to the asc402 hook; this method only
   * adds the RESTRICTION check.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues =
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // A value that fails is left out; if the status it added makes status not ok, the whole
          // call returns null.
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // Replaces the hook's values with the accepted subset while keeping the pre- and
      // post-comments on cValues.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off every value is accepted and no status is added.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
                                                       OperationStatus status)
  {
    // LinkedHashMap keeps the attributes in the order they are put.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    values = DEST.getValues(node, options, status);
    if (!status.isOk())
    {
      // On an error the map so far is returned, and the caller must check status.
      return attributes;
    }
    // No DEST value means the element is written without a DEST attribute.
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options, OperationStatus status)
  {
    // Names not in s_attributes return null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // DEFINITION-REF holds only text, so there are no child readers.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status)
  {
    Object ret;
    if ("".equals(ATTR_NAME)) // an empty attribute name yields no attribute
    {
      ret = null;
    }
    else
    {
      try
      {
        String value = xmlNode.getContent();
        // The hook may change the text or return null, and null yields no attribute.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
        {
          return null;
        }
        // the hook may have changed the value
        ret =
          value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                                                                             new String[] {value});
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // The hook's endElement receives the attribute (or null) and decides the final result.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}
