/*
 * Reads and writes the UPPER-MULTIPLICITY-INFINITE element, but stores it in the data-model
 * attribute "UPPER-MULTIPLICITY", the same attribute its sibling class uses. Value logic comes
 * from the asc402 customizing hook for UPPER_MULTIPLICITY_INFINITE. To write, getValues asks that
 * hook for the values of "UPPER-MULTIPLICITY" with no restriction, filters them through
 * verifyValue, and write emits them as UPPER-MULTIPLICITY-INFINITE elements. To read, endElement
 * passes the element text through the hook's getValue before building the attribute. S and T are
 * ignored, and variation-related attributes and SYSC children go to the "variation not supported"
 * reader. The parent-parsed hook methods are forwarded to the asc402 hook.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/**
 * Also implements IParentParsedHook; both hook methods delegate to the asc402
 * UPPER_MULTIPLICITY_INFINITE hook instance and return its result.
 */
@Customized
public class UPPER_MULTIPLICITY_INFINITE implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  
	public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();
  public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";
  /**
   * Differs from TAG: the element name is used for XML output, and this name is used for the
   * data-model attribute in getValues and endElement.
   */
  public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
  
  // the attributes
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
  static
  { // add the attributes
    s_attributes.put ( "S", ASParserFactory.IGNORE_ELEMENT); // IGNORE_ELEMENT 
    s_attributes.put ( "T", ASParserFactory.IGNORE_ELEMENT); // IGNORE_ELEMENT 
    // These four attributes go to the reader for unsupported variation content, the same as in the
    // UPPER-MULTIPLICITY reader.
    s_attributes.put ( "BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED); // VARIATION_NOT_SUPPORTED 
    s_attributes.put ( "BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED); // VARIATION_NOT_SUPPORTED 
    s_attributes.put ( "SD", ASParserFactory.VARIATION_NOT_SUPPORTED); // VARIATION_NOT_SUPPORTED 
    s_attributes.put ( "SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED); // VARIATION_NOT_SUPPORTED 
  }
  
  /**
   * Write method for the &lt;UPPER-MULTIPLICITY&gt; attribute.
   * Value set allows 1..1 occurence.
   * Type of UPPER-MULTIPLICITY is String.
   * <br>AUTOSAR specification &lt;UPPER-MULTIPLICITY&gt; is defined as follows:
   * <pre><code>
   * 
   * <xsd:element name="UPPER-MULTIPLICITY">
   *   <xsd:complexType>
   *     <xsd:choice minOccurs="0" maxOccurs="unbounded">
   *       <xsd:group ref="g_sc" />
   *       <xsd:group ref="g_v" />
   *       <xsd:element ref="LABEL" />
   *       <xsd:element ref="SYMBOL" />
   *       <xsd:element ref="TAGS" />
   *       <xsd:element name="UPPER-MULTIPLICITY-INFINITE" type="xsd:boolean" />
   *     </xsd:choice>
   *     <xsd:attribute name="S" type="t_UnlimitedInteger" use="optional" />
   *     <xsd:attribute name="T" type="xsd:string" use="optional" />
   *   </xsd:complexType>
   * </xsd:element>
   * 
   * <xsd:group name="g_v">
   *   <xsd:choice>
   *     <xsd:group maxOccurs="unbounded" minOccurs="0" ref="g_vAll" />
   *     <xsd:element ref="VG" />
   *     <xsd:element ref="VL" />
   *   </xsd:choice>
   * </xsd:group>
   * <xsd:group name="g_vAll">
   *   <xsd:choice>
   *     <xsd:element ref="VF" />
   *     <xsd:element ref="VT" />
   *   </xsd:choice>
   * </xsd:group>
   *  
   *         
   * </code></pre>      
   */
  public static Content write ( INode node, WriterOptions options, OperationStatus status )
  {
    // The status is checked first, because a null from getValues may mean a hook failure as well
    // as "nothing to write".
    CommentedValues attrValues = getValues(node,options,status);
    if (!status.isOk() )
    {
      return null;
    }
    if (attrValues==null)
    { // help unmarshller a bit  
      return null;
    }
    if (attrValues.size()>1)
    {
      // The violation names the XML element, not the data-model attribute "UPPER-MULTIPLICITY" the
      // values came from.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UPPER-MULTIPLICITY-INFINITE",1,node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values!=null)
    {
      for (String attrValue : values)
      { // add the attribute data
        // Each value is written under the UPPER-MULTIPLICITY-INFINITE tag, while the outer Content
        // keeps the hook's comments.
        Content attr = new Content ( "UPPER-MULTIPLICITY-INFINITE", attrValue );
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status)
  { // always override this
    Restriction restriction = null;
    // Reads the shared "UPPER-MULTIPLICITY" attribute through the hook, which decides which values
    // belong to this element; no restriction is passed.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValues(node, "UPPER-MULTIPLICITY", restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (cValues!=null)
    {
      // Values are kept in order when verifyValue accepts them, and a status that is no longer ok
      // after any value makes the whole result null.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values!=null)
      {
        for (String value : values)
        { // not a path so always ASPATH
          if (verifyValue(node, "UPPER-MULTIPLICITY",value, options,status))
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
  
  
  //------------------------------------------------------------------------------------
  // Write
  //------------------------------------------------------------------------------------
  
  public static boolean verifyValue( INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  { // always override this
    // Returns true on both branches, so every value the hook supplied is kept.
    if (options.isValidationEnabled()) 
    {
      return true;
    }
    return true;
  }
  
  //------------------------------------------------------------------------------------
  // Read
  //------------------------------------------------------------------------------------
  
  @Override
  public IXSDAttributeReader startAttribute( String attrName,
                                             XMLNode xmlNode, 
                                             AbstractReaderOptions options,
                                             OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(  XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // Only SYSC-STRING-REF and SYSC-REF get a reader; every other child tag returns null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SYSC-STRING-REF")) 
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if (tag.equals("SYSC-REF")) 
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    return null; // no special end handling
  }
  
  @Override
  public Object endElement(   IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  { // create element
    Object ret;
    if ("".equals("UPPER-MULTIPLICITY"))
    {
      ret = null;
    } else
    {
      try
      {
        String value = xmlNode.getContent();
        // Unlike the sibling reader, null text is not replaced by an empty string; the raw content
        // goes to the hook, which returns the value to store and may report problems in the
        // status.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(xmlNode, value, options, status) ;
        // If the hook left the status not ok, no attribute is created.
        if (status.isOk())
          {
            // A null value from the hook gives a null result, so no attribute is created;
            // otherwise the single value is stored under "UPPER-MULTIPLICITY".
            ret = value==null?null:ASDataModelFactory.INSTANCE.createAttribute( "UPPER-MULTIPLICITY", new String[]{value});
          } else
          {
            return null;
          }
      } catch (InvalidOperationException ex)
      {
        // A factory failure is recorded in the status, and the element yields null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

  
  @Override
  public Object parentParsedPre ( Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Passes the result, XML node, options and status to the asc402 hook unchanged.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  
  @Override
  public Object parentParsedPost ( Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Same forwarding for the post step; this hook's result is whatever the asc402 hook returns.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
  
  
  
}
