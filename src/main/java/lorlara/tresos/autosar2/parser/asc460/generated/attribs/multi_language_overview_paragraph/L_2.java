/*
 * Reads and writes the L-2 element, whose text is stored on the data node as the DESC attribute,
 * with value lookup and XSD attributes supplied by the asc402 L_2 hook singleton. On writing,
 * write calls getValues, which fetches DESC through the hook and filters it through verifyValue,
 * then emits one L-2 element per value. On reading, the L attribute goes to the L reader, while S,
 * T, BLUEPRINT-VALUE and the inline markup children are ignored. endElement then turns the element
 * text into a DESC attribute.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.language_specific.L;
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
import java.util.List;
import java.util.Map;

@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer
{
  public static final L_2 INSTANCE = new L_2();

  public final static String TAG = "L-2";
  public static final String ATTR_NAME = "DESC";

  /**
   * Table from attribute name to reader; only L has a reader of its own, and the other entries map
   * to the ignore reader.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("L", L.INSTANCE);

    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // Any problem reported while collecting values stops the write with null instead of producing
    // partial output.
    if(!status.isOk())
      return null;
    if(attrValues == null)
      return null;

    String[] values = attrValues.getValues();

    Content content = new Content();

    // The comments belong to the whole group, so they go on the container and not on each L-2
    // element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if(values != null)
    {
      // Each value becomes its own element; for the values {"a", "b"} the container holds two L-2
      // elements with the texts a and b, each with XSD attributes from the hook.
      for(String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if(!status.isOk())
          return null;
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // No restriction is given, so the hook receives null for it.
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if(!status.isOk())
      return null;
    if(cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values != null)
      {
        for(String value : values)
        {
          // verifyValue accepts every value, so all values returned by the hook are kept; the loop
          // still returns null as soon as the status is not ok.
          if(verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if(!status.isOk())
            return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled())
      return true;

    return true;
  }

  public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // The attributes for each written element come from the hook, based on the node and that
    // element's text.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    
    final String tag = xmlNode.getLocalName();
    if(tag.equals("BR"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("FT"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("TRACE-REF"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("TT"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("XREF"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("XREF-TARGET"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("E"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("SUP"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("SUB"))
      return ASParserFactory.IGNORE_ELEMENT;

    if(tag.equals("IE"))
      return ASParserFactory.IGNORE_ELEMENT;

    // Tags not listed above get no reader.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    if("".equals(ATTR_NAME))
      return ret;
    try
    {
      String value = xmlNode.getContent();
      // The hook may adjust the raw text or return null; a null value produces no attribute, and
      // the method then returns null.
      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
      if(!status.isOk())
        return null;
      // The attribute is created with a one-element array holding the text; for example, the text
      // Brake gives DESC = {"Brake"}.
      ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    }
    catch(InvalidOperationException ex)
    {
      // A failure from the hook or from creating the attribute is moved into the caller's status,
      // and the element yields null.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }
}
