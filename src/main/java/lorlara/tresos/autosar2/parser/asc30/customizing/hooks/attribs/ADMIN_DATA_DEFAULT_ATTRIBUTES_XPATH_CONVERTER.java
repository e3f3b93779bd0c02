package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute.AutomaticAttributeTest;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Converts a node's default attribute of XPath type to and from an XPATH-DEFAULT SDG inside
 * EB-ASR-STUDIO, and checks its structure.
 */
public class ADMIN_DATA_DEFAULT_ATTRIBUTES_XPATH_CONVERTER {
  /**
   * Shared static state, set by getSDGXmlContentForDefaultAttrTypeXPath and read by the helpers;
   * it is not thread-safe.
   */
  private static ISchemaNode node = null;

  private static final String DEFAULT_XPATH = "XPATH-DEFAULT";

  /**
   * This method will return the AttributeWrapper object for the Default attribute
   * @param ebAsrStudioNode 
   * @return List<AttributeWrapper>
   * @throws InvalidOperationException 
   */
  public static List< AttributeWrapper > createDefaultAttributes( XMLNode ebAsrStudioNode )
     throws InvalidOperationException {

    List< AttributeWrapper > attributeWrappers = new ArrayList< AttributeWrapper >();
    if( ebAsrStudioNode != null ) {
      createCalculatedDefaultAttrWrappers( attributeWrappers, ebAsrStudioNode );
    }
    return attributeWrappers;
  }

  /**
   * This method adds an AttributeWrapper object for each calculated default attribute found.
   * @param attributeWrappers
   * @param ebAsrStudioNode 
   * @throws InvalidOperationException 
   */
  private static void createCalculatedDefaultAttrWrappers( List< AttributeWrapper > attributeWrappers, Object ebAsrStudioNode )
     throws InvalidOperationException {
    // Every XML child SDG is scanned, and each XPATH-DEFAULT entry within it gives its own
    // wrapper.
    for( Object sdgForAttribute : ( (XMLNode) ebAsrStudioNode ).getChilds() ) {
      if( sdgForAttribute instanceof XMLNode ) {
        for( Object childObj : ( (XMLNode) sdgForAttribute ).getChilds() ) {
          createAttributes( sdgForAttribute, childObj, attributeWrappers );
        }
      }
    }
  }
  
  /**
   * This method adds the relevant attribute.
   * @param sdgForAttribute
   * @param childObj
   * @param attributeWrappers
   * @throws InvalidOperationException 
   */
  private static void createAttributes( Object sdgForAttribute, Object childObj, List< AttributeWrapper > attributeWrappers )
     throws InvalidOperationException {
    String childAttribute = ( (XMLNode) childObj ).getAttribute( "GID" );
    // The comparison ignores case, but the split keeps the original case, so "xpath-default" gives
    // "xpath" and is then rejected by the exact match to "XPATH".
    if( childAttribute.equalsIgnoreCase( DEFAULT_XPATH ) ) {
      // "XPATH-DEFAULT" becomes "XPATH", the type that isAbstractAttribute and
      // createAutomaticAttribute test for.
      childAttribute = childAttribute.split( "-" )[0];
      if( isAbstractAttribute( childAttribute, childObj ) ) {
        AttributeWrapper attributeWrapper = new AttributeWrapper();
        attributeWrapper.setAttribute( createAutomaticAttribute( childObj,
           ( (XMLNode) sdgForAttribute ).getAttribute( "GID" ), childAttribute ) );
        attributeWrappers.add( attributeWrapper );
      }
    }
  }
  
  /**
   * This method will return true if the type is XPATH and the node has an EXPRESSION child.
   * @param type 
   * @param childObj 
   * @return boolean
   */
  private static boolean isAbstractAttribute( String type, Object childObj ) {
    boolean hasExpression = false;
    Set< Object > childs = ( (XMLNode) childObj ).getChilds();
    for( Object child : childs ) {
      // Without an EXPRESSION child no wrapper is made, so an XPath attribute never ends up with
      // no tests.
      if( child instanceof XMLNode && "EXPRESSION".equals( ( (XMLNode) child ).getAttribute( "GID" ) ) ) {
        hasExpression = true;
      }
    }
    return isAbstractTestAttribute( type ) && hasExpression;
  }

  /**
   * This method will return true if the incoming attribute is XPath, else false.
   * @param attribute
   * @return boolean 
   */
  private static boolean isAbstractTestAttribute( String attribute ) {
    return "XPATH".equals( attribute );
  }
  
  /**
   * This method creates an automatic test attribute in case the default attribute is based on an XPath-Expression. 
   * @param obj 
   * @param attributeName 
   * @param type 
   * @return AbstractTestAttribute
   * @throws InvalidOperationException 
   */
  private static AbstractTestAttribute createAutomaticAttribute( Object obj, String attributeName, String type )
     throws InvalidOperationException {
    AbstractTestAttribute abstractTestAttr = null;
    if( obj instanceof XMLNode ) {
      if( "XPATH".equals( type ) ) {
        abstractTestAttr = new XPathAttribute( attributeName ,"XPath" );
      }
      // A null attribute is passed through when type is not XPATH; createAbstractTestAttribute
      // then does nothing.
      createAbstractTestAttribute( obj, abstractTestAttr );
    }
    return abstractTestAttr;
  }
  
  /**
   * This method returns AbstractTestAttribute.
   * @param obj
   * @param abstractTestAttr
   * @return AbstractTestAttribute
   * @throws InvalidOperationException 
   */
  private static AbstractTestAttribute createAbstractTestAttribute( Object obj, AbstractTestAttribute abstractTestAttr )
     throws InvalidOperationException {
    if(obj instanceof XMLNode && abstractTestAttr != null) {
      final XMLNode childXmlNode = (XMLNode) obj;
      Set< Object > expressions = childXmlNode.getChilds();
      for( Object expression : expressions ) {
        if( expression instanceof XMLNode && "EXPRESSION".equals( ( (XMLNode) expression ).getAttribute( "GID" ) ) ) {
          createAttrWrtExpression(abstractTestAttr, expression);
        }
      }
    }
    return abstractTestAttr;
  }
  
  /**
   * This method adds a test to the attribute for the given expression.
   * @param abstractTestAttr
   * @param expression
   * @throws InvalidOperationException
   */
  private static void createAttrWrtExpression( AbstractTestAttribute abstractTestAttr, Object expression )
     throws InvalidOperationException {
    XMLNode childXml = (XMLNode) expression;
    String tst = null;
    String trueValue = null;
    String falseValue = null;
      // Always true from the only caller, which already filters on EXPRESSION; otherwise a test
      // with a null expression would be added.
      if( "EXPRESSION".equals( childXml.getAttribute( "GID" ) ) ) {
        tst = childXml.getContent();
      }
    // Both result values stay null; only the expression text is kept.
    abstractTestAttr.addTest( new AutomaticAttributeTest( tst, trueValue, falseValue ) );
  }
  
  /**
   * This method will return the XML contents of the Default Attribute and 
   * calls the 'Add' method if the default attribute is not 'null'.
   * @param schemaNode
   * @param sdgXmlContent
   * @param options
   * @return Content
   */
  static Content getSDGXmlContentForDefaultAttrTypeXPath( ISchemaNode schemaNode, Content sdgXmlContent,
     AbstractWriterOptions options ) {
    node = schemaNode;
    XPathAttribute defaultTypeXPathAttr = getDefaultAttrTypeXPath( options );
    // With no writable XPath default the input, possibly null, is returned unchanged and no
    // wrapper is made.
    if( defaultTypeXPathAttr == null ) {
      return sdgXmlContent;
    }
    Content ebAsrStudio = sdgXmlContent;
    if( ebAsrStudio == null ) {
      ebAsrStudio = addSDGTagForEBASRSTUDIO();
    }
    getSDGXmlContent( defaultTypeXPathAttr, ebAsrStudio );
    return ebAsrStudio;
  }
  
  /**
   * This method adds the sdg tag for the name and expression nodes 
   * relevant to the default attribute of XPathAtribute type.
   * @param defaultTypeXPathAttr
   * @param ebAsrStudio
   */
  private static void getSDGXmlContent( XPathAttribute defaultTypeXPathAttr, Content ebAsrStudio ) {
    Map< String, String > defaultAttr = new HashMap< String, String >();
    defaultAttr.put( "GID", IAttributeConstants.ATTR_DEFAULT );
    Content defaultTag = new Content( "SDG", null, defaultAttr );
    // One DEFAULT SDG holds one XPATH-DEFAULT child for each test.
    ebAsrStudio.add( defaultTag );
    for( AutomaticAttributeTest test : defaultTypeXPathAttr.getTests() ) {
      Map< String, String > defAttr = new HashMap< String, String >();
      defAttr.put( "GID", DEFAULT_XPATH );
      Content xpathTypeDefault = new Content( "SDG", null, defAttr );
      defaultTag.add( xpathTypeDefault );
      // Writes the node's name, but the reader names the attribute from the SDG GID instead.
      addSDTagForName( xpathTypeDefault, node.getName() );
      addSDTagForXPathExpr( xpathTypeDefault, test.getTest() );
    }
  }
  
  /**
   * This method get the default Attribute for XPath type.
   * @return XPathAttribute 
   * @param options 
   */
  private static XPathAttribute getDefaultAttrTypeXPath( AbstractWriterOptions options) {
    IAttribute invalidAttribute = node.getDataAttribute( IAutosarConstants.ATTR_DEFAULT );
    if( !( invalidAttribute instanceof XPathAttribute ) ) {
      return null;
    }
    XPathAttribute xPathAttribute = (XPathAttribute) invalidAttribute;
    // A default with no tests is never written.
    if( xPathAttribute.getTests().length > 0) {
      // Written when XPath writing is off, the definition is kept, or the expression fails on the
      // invalid context node. It is skipped only if XPath writing is on, the definition is not
      // kept, and the expression works on the invalid node.
      if( !options.isWriteXPath() || options.isPreserveDefinition() || !computesForInvalidContextNode( xPathAttribute ) ) {
        return xPathAttribute;
      }
    }
    return null;
  }

  /**
   * This method will add the SDG tag for EB ASR Studio.
   * @return Content
   */
  private static Content addSDGTagForEBASRSTUDIO() {
    Map< String, String > ebAsrStudioAttr = new HashMap< String, String >();
    ebAsrStudioAttr.put( "GID", "EB-ASR-STUDIO" );
    return new Content( "SDG", null, ebAsrStudioAttr );
  }
  
  /**
   * This method add the SDG tag for Name node.
   * @param parentTag
   * @param name
   */
  private static void addSDTagForName( Content parentTag, String name ) {
    Map< String, String > attrs = new HashMap< String, String >();
    attrs.put( "GID", "NAME" );
    Content sd = new Content( "SD", name, attrs );
    parentTag.add( sd );
  }
  
  /**
   * This method adds the SDG tag for EXPRESSION node.
   * @param parentTag
   * @param expr
   */
  private static void addSDTagForXPathExpr( Content parentTag, String expr ) {
    Map< String, String > attrs = new HashMap< String, String >();
    attrs.put( "GID", "EXPRESSION" );
    Content sd = new Content( "SD", expr, attrs );
    sd.addPreComment( "@Manual-Migration-Required This XPath expression may need to be manually migrated." );
    sd.addPostComment( "@Manual-Migration-Required-End" );
    parentTag.add( sd );
  }
  
  /**
   * This method will return if the computation of defaultAttribute value  for the invalid context node is successful.
   * @param defaultAttribute
   * @return boolean 
   */
  private static boolean computesForInvalidContextNode( XPathAttribute defaultAttribute ) {
    try {
      // Only whether this throws matters; the values are ignored.
      defaultAttribute.getValues( InvalidNode.get() );
      return true;
    } catch( InvalidOperationException ex ) {}
  return false;
  }
  
  /**
   * Validates the structure of <SDG GID= "XPATH-DEFAULT">, which must contain a NAME and an EXPRESSION <SD>;
   * any further elements are reported as not allowed.
   * @param sdgForAttribute
   * @param nodeName
   * @param status
   */
  public static void validateDefaultStructure( XMLNode sdgForAttribute, String nodeName, OperationStatus status ) {
    // Exactly one child SDG is expected before children[0] is read.
    if ( VALIDATE_ADMIN_DATA.checkOneChild( sdgForAttribute, nodeName, status, false ) ) {
      XMLNode[] children = sdgForAttribute.getChilds().toArray( new XMLNode[ 0 ] );
      XMLNode[] sdArray = children[ 0 ].getChilds().toArray( new XMLNode[ 0 ] );
      // These checks short-circuit, so the array indexes are read only after at least two SDs are
      // confirmed.
      if ( VALIDATE_ADMIN_DATA.isSDGPresent( nodeName, children[ 0 ], DEFAULT_XPATH,
         IAttributeConstants.ATTR_DEFAULT, status ) && 
         VALIDATE_ADMIN_DATA.isMandatoryElemChildPresent( nodeName, children[ 0 ], 2,
         IAttributeConstants.ATTR_DEFAULT, status ) && 
         VALIDATE_ADMIN_DATA.isSDPresent( nodeName, sdArray[ 0 ], "NAME", IAttributeConstants.ATTR_DEFAULT, status )  &&
         VALIDATE_ADMIN_DATA.isSDPresent( nodeName, sdArray[ 1 ], "EXPRESSION", IAttributeConstants.ATTR_DEFAULT, status ) ) {
        // Entries after NAME and EXPRESSION are each reported as not allowed, and validation goes
        // on past them.
        for( int i = 2; i < sdArray.length; i++ ) {
          status.addStatus( ParserOperationStatus.ELEMENT_NOT_ALLOWED_IN_ATTRIBUTE( nodeName,
             VALIDATE_ADMIN_DATA.getGidValue( sdArray[ i ] ), IAttributeConstants.ATTR_DEFAULT ) );
        }
      }
    }
  }
}
