/*
 * Reads and writes the UPPER-MULTIPLICITY element as the data-model attribute
 * "UPPER-MULTIPLICITY". The value logic comes from the asc402 customizing hook of the same name.
 * To write, write calls getValues, which asks that hook for the values with no restriction,
 * filters them through verifyValue and returns them for wrapping in Content. To read,
 * startAttribute ignores S and T and routes the variation-related attributes to the "variation not
 * supported" reader. startElement does the same for the SYSC-STRING-REF and SYSC-REF children, and
 * endElement turns the element text into the attribute. Both parent-parsed hook methods are
 * forwarded unchanged to the asc402 hook.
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
 * Also implements IParentParsedHook; parentParsedPre and parentParsedPost pass their arguments
 * straight to the asc402 hook instance and return its result.
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  
	public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
  public static final String TAG = "UPPER-MULTIPLICITY";
  public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
  
  // the attributes
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
  static
  { // add the attributes
    // S and T go to the ignore reader; any attribute name not in this map makes startAttribute
    // return null.
    s_attributes.put ( "S", ASParserFactory.IGNORE_ELEMENT); // IGNORE_ELEMENT 
    s_attributes.put ( "T", ASParserFactory.IGNORE_ELEMENT); // IGNORE_ELEMENT 
    // BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL all go to the reader for unsupported
    // variation content, rather than being read as data.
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
    // The status is checked before the null check, because getValues also returns null after a
    // failure reported by the hook.
    CommentedValues attrValues = getValues(node,options,status);
    if (!status.isOk() )
    {
      return null;
    }
    if (attrValues==null)
    { // help unmarshller a bit  
      return null;
    }
    // At most one value may be written; with two or more, a max-occurrence violation naming
    // UPPER-MULTIPLICITY is recorded and no Content is produced.
    if (attrValues.size()>1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UPPER-MULTIPLICITY",1,node));
      return null;
    }
    String[] values = attrValues.getValues();
    // The outer Content carries the comments from getValues, and each value becomes a child
    // UPPER-MULTIPLICITY element.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values!=null)
    {
      for (String attrValue : values)
      { // add the attribute data
        Content attr = new Content ( "UPPER-MULTIPLICITY", attrValue );
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status)
  { // always override this
    Restriction restriction = null;
    // The restriction passed is null, so the hook gets no value rule from here; it receives the
    // node, the attribute name, options and status, and may report problems only through the
    // status.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node, "UPPER-MULTIPLICITY", restriction, options, status);
    // A failure reported by the hook stops the write before any value is checked.
    if (!status.isOk())
    {
      return null;
    }
    if (cValues!=null)
    {
      // Each value passes through verifyValue in order, and the filtered array replaces the hook's
      // values; a status that is no longer ok after any value makes the result null.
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
    // Returns true on both branches, whether or not validation is enabled, so no value is dropped
    // at this step.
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
    // Children are told apart by local name only.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SYSC-STRING-REF")) 
    {
      // SYSC-STRING-REF and SYSC-REF children are handed to the reader for unsupported variation
      // content.
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if (tag.equals("SYSC-REF")) 
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    // Any other child tag gets no reader.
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
        // Missing text becomes an empty string, so the attribute is still created with one empty
        // value.
        String value = xmlNode.getContent();
        if (value==null)
        {
          value = "";
        }
        ret = value==null?null:ASDataModelFactory.INSTANCE.createAttribute( "UPPER-MULTIPLICITY", new String[]{value});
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
    // Forwards to the asc402 hook unchanged; whatever that hook returns becomes this hook's
    // result.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  
  @Override
  public Object parentParsedPost ( Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Same forwarding as parentParsedPre, for the post step.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
  
  
  
}
