/*
 * Reads and writes the SCOPE element as a single data-model attribute named "SCOPE". To write,
 * write calls getValues, which fetches the node's attribute. getValues returns null when the
 * attribute is absent or default, evaluates calculated attributes differently from plain ones, and
 * passes each value through verifyValue. write then wraps the surviving values and their comments
 * in Content. To read, the shared INSTANCE is the element reader: startAttribute ignores S and T,
 * startElement takes no children, and endElement turns the element text into the attribute. Errors
 * go into the OperationStatus passed to every call, not into exceptions.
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
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCOPE implements IGenericReader, IXSDAttributeContainer {

  
	/**
	 * Holds no per-call state, so one shared instance serves as the reader for every SCOPE
	 * element.
	 */
	public static final SCOPE INSTANCE = new SCOPE();
  public static final String TAG = "SCOPE";
  public static final String ATTR_NAME = "SCOPE";
  
  /**
   * Rule applied by verifyValue, only when validation is enabled; its toString text is also put
   * into the violation message.
   */
  public static final Restriction RESTRICTION = new Restriction ( "[ECU   LOCAL   ]", "", -1 );
  
  // the attributes
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
  static
  { // add the attributes
    // Only S and T are registered, both to the ignore reader, so their values are dropped;
    // startAttribute returns null for any other attribute name.
    s_attributes.put ( "S", ASParserFactory.IGNORE_ELEMENT); // IGNORE_ELEMENT 
    s_attributes.put ( "T", ASParserFactory.IGNORE_ELEMENT); // IGNORE_ELEMENT 
  }
  
  /**
   * Write method for the &lt;SCOPE&gt; attribute.
   * Type of SCOPE is String.
   * <br>AUTOSAR specification &lt;SCOPE&gt; is defined as follows:
   * <pre><code>
   * 
   * <xsd:element name="SCOPE">
   *   <xsd:complexType>
   *     <xsd:attribute name="S" type="t_UnlimitedInteger" use="optional" />
   *     <xsd:attribute name="T" type="xsd:string" use="optional" />
   *   </xsd:complexType>
   * </xsd:element>
   * 
   * 
   *  
   *         
   * </code></pre>      
   */
  public static Content write ( INode node, WriterOptions options, OperationStatus status )
  {
    // getValues returns null both on error and when there is nothing to write, so the status is
    // checked first to tell the two apart.
    CommentedValues attrValues = getValues(node,options,status);
    if (!status.isOk() )
    {
      return null;
    }
    if (attrValues==null)
    { // help unmarshller a bit  
      return null;
    }
    // The element may occur at most once; for example, an attribute with the two values "A" and
    // "B" has size 2, records a max-occurrence violation and writes nothing.
    if (attrValues.size()>1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SCOPE",1,node));
      return null;
    }
    String[] values = attrValues.getValues();
    // The outer Content carries only the pre- and post-comments, and each value becomes a child
    // SCOPE element. For a calculated attribute outside XPath mode, getValues returns only a
    // pre-comment, so the output may hold just that comment.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values!=null)
    {
      for (String attrValue : values)
      { // add the attribute data
        Content attr = new Content ( "SCOPE", attrValue );
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status)
  { // always override this
    // A missing or default attribute yields null, which write treats as "emit nothing" rather than
    // as an error.
    IAttribute attr = node.getAttribute("SCOPE");
    if (attr==null || attr.isDefault())
    {
      return null;
    }
    CommentedValues cValues;
    if (attr instanceof IAutomaticAttribute)
    { // calculated saving
      try
      {
        // In XPath mode, or for data nodes, the calculated values are evaluated with
        // InvalidNode.get() as the context instead of the node itself.
        if (options.isWriteXPath() || node instanceof IDataNode)
        {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else
        { // not an xpath type saving
          try
          {
            // Otherwise the value is not written at all; the result is a pre-comment of the form "
            // @Calculated <path>: <attr>", plus a warning, and it skips verification.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated "+path+": "+attr.toString());
            status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("SCOPE",node));
            return comment; 
          } catch (InvalidOperationException ioex)
          {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex)
      {
        status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("SCOPE",node));
        return null;
      }
    } else
    { // standard
      try
      {
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex)
      {
         status.addStatus(ex.getStatus());
         return null;
      }
    }
    if (cValues!=null)
    {
      // Values that verifyValue rejects are dropped and the order of the rest is kept; if the
      // status is no longer ok after any value, the whole result becomes null rather than a
      // partial list.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values!=null)
      {
        for (String value : values)
        { // not a path so always ASPATH
          if (verifyValue(node, "SCOPE",value, options,status))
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
    // With validation disabled, every value is accepted unchecked.
    if (options.isValidationEnabled()) 
    {
      if (!SCOPE.RESTRICTION.isValid(value))
      {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
        return false;      
      }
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
    // Unknown attribute names give null.
    return s_attributes.get(attrName);
  }
  
  @Override
  public IGenericReader startElement(  XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    //no children
    return null;
  }
  
  @Override
  public Object endElement(   IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  { // create element
    Object ret;
    if ("".equals("SCOPE"))
    {
      ret = null;
    } else
    {
      try
      {
        // An element with no text, such as <SCOPE/>, becomes an attribute holding one empty-string
        // value.
        String value = xmlNode.getContent();
        if (value==null)
        {
          value = "";
        }
        ret = value==null?null:ASDataModelFactory.INSTANCE.createAttribute( "SCOPE", new String[]{value});
      } catch (InvalidOperationException ex)
      {
        // A factory failure is recorded in the status, and no attribute is returned for the
        // element.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}
