/*
 * Converts the data-model attribute "MODULE-DESCRIPTION-REF" to and from elements with the same
 * tag name. On writing, write asks getValues for the values, which come from the asc402
 * MODULE_DESCRIPTION_REF hook and are filtered by verifyValue against RESTRICTION. write then
 * emits at most one element, with a DEST XML attribute from getXSDAttributes. On reading,
 * startAttribute dispatches XML attributes through s_attributes. endElement passes the element
 * text through the hook's getValue and returns the resulting attribute directly, without calling a
 * hook endElement afterwards. Each step reports into the shared OperationStatus and stops once it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
 * Reader and writer of the MODULE-DESCRIPTION-REF element with the XML attributes DEST,
 * S, T, BASE and INDEX.
 */
@Customized
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance; all state is static.
   */
  public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();

  /** XML element tag name. */
  public final static String TAG = "MODULE-DESCRIPTION-REF";

  /**
   * Here the data-model attribute name is the same as the XML tag.
   */
  public final static String ATTR_NAME = "MODULE-DESCRIPTION-REF"; //$NON-NLS-1$

  // global restriction for attribute
  public final static Restriction RESTRICTION =
    new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Filled once by the static block and read by startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(8);

  static
  {

    // DEST has its own reader; S, T and BASE are ignored, and INDEX is handed to the reader for
    // indexed references.
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Returns null when getValues fails or finds nothing to write.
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
    // A second value, such as two module references, adds a max-occurrence violation and stops the
    // write.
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
    // If every value failed verification, only the comments are emitted.
    if (values != null)
    {
      for (String attrValue : values)
      {
        // DEST is read from the node through getXSDAttributes, and status is checked right after
        // so that a DEST error stops the output.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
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
   * Value extraction is left to the hook, and this method adds only the restriction filter.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues =
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node,
                                                                                                 ATTR_NAME,
                                                                                                 restriction,
                                                                                                 options,
                                                                                                 status);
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
          // Failing values are left out; once status is no longer ok, null is returned instead of
          // a partial list.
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
      // The accepted subset replaces the hook's values, and the comments stay on cValues.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status)
  {
    // When validation is disabled every value is accepted.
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
  
  /**
   * Builds the XML attributes for the element; a LinkedHashMap keeps their insertion order.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
                                                       OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    values = DEST.getValues(node, options, status);
    if (!status.isOk())
    {
      // The possibly empty map is still returned on error, so the caller has to check status.
      return attributes;
    }
    // Without a DEST value the element is written with no DEST attribute.
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        // More than one DEST value is a violation, and the map is returned without DEST.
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
    // Unknown attribute names give null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // The element holds text only, so there are no child readers.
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
        // The hook may rewrite the text or return null, which suppresses the attribute.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
        {
          return null;
        }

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
    // Unlike DEFINITION_REF, the attribute is returned without being passed to a hook endElement.
    return ret;
  }
}
