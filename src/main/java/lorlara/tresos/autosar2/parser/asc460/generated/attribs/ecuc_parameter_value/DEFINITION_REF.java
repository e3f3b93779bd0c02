/*
 * Maps the DEFINITION-REF element of an ECUC parameter value to and from the node attribute DEF.
 * On write, getValues fetches the attribute through the asc402 DEFINITION_REF hook and filters it
 * against RESTRICTION via verifyValue. write then turns the single remaining value into a tag
 * whose DEST attribute comes from getXSDAttributes. On read, startAttribute routes XML attributes
 * through s_attributes, and endElement converts the element text, again through the hook, into a
 * DEF attribute. Each step checks the shared OperationStatus and stops early once it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  public static final String TAG = "DEFINITION-REF";

  public static final String ATTR_NAME = "DEF";

  /**
   * Accepts one or more segments joined by slashes, with an optional leading slash; each segment
   * starts with a letter followed by at most 127 letters, digits or underscores. For example,
   * "/EcucModule/Param_1" passes, while "/1Module" fails at its first segment.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

  /**
   * Lookup used by startAttribute: DEST is read by its own reader, INDEX is answered with the
   * not-supported reader, and the other listed names are ignored; any other name yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static
  {
//@contains DEST
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    final CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;

    if (attrValues == null)
    {
      return null;
    }
    
    // DEFINITION-REF may appear once, so more than one value is reported as a max-occurrence
    // violation and nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    final String[] values = attrValues.getValues();
    final Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (final String attrValue : values)
      {
        // Each value gets its own DEST attribute map, and a failure while building it aborts the
        // whole write.
        final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk())
          return null;
          
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
  {
    final Restriction restriction = RESTRICTION;

    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
      
    if (cValues != null)
    {
      // Rebuilds the value list from the values that pass verifyValue; a rejected value is
      // dropped, and if the status is no longer ok after any check the method returns null.
      final List<String> verifiedValues = new ArrayList<String>();
      final String[] values = cValues.getValues();
      if (values != null)
      {
        for (final String value : values)
        {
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
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * With validation off every value passes; otherwise a value that does not match RESTRICTION adds
   * a restriction-violation status and is rejected.
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
  {
    if (!options.isValidationEnabled())
      return true;

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
  {
    // LinkedHashMap keeps the attributes in insertion order for the written tag.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
//@attributecall DEST
    final CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    
    // With no DEST value the map stays empty; two or more add a max-occurrence status and return
    // the empty map, so DEST is written only when exactly one value exists.
    if (values != null && values.size() > 0)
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
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Returns null for any child element, so no nested reader is supplied.
    return null;
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)
  {
    Object ret = null;
    // ATTR_NAME is DEF, so this branch always runs.
    if (!ATTR_NAME.equals(""))
    {
      try
      {
        String value = node.getContent();
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(node, value, options, status);
        if (!status.isOk())
          return null;

        // A null value from the hook produces no attribute, and ret stays null for the final hook
        // call.
        final String[] values = (value == null) ? null : new String[] { value };
        ret = (values == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, values);
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // The hook's endElement receives the created attribute, or null, and decides what is returned
    // to the parser.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, node, options, status);
  }
}
