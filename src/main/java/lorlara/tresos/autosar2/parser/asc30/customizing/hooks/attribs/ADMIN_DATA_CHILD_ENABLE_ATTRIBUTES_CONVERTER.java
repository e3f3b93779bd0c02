package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute.AutomaticAttributeTest;
import lorlara.tresos.datamodel2.data.attribute.ChildEnableAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts a container's childEnable attribute to and from EB-ASR-STUDIO SDG content, and checks
 * the structure of a read childEnable SDG.
 */
public class ADMIN_DATA_CHILD_ENABLE_ATTRIBUTES_CONVERTER {
  
  /**
   * Shared static state set by getSDGXmlContentForChildEnableAttr and read by the helpers; calls
   * from more than one thread at once would overwrite each other's node.
   */
  private static ISchemaNode node = null;
  
  /**
   * this method will return the XML contents of the childEnable attribute when there is a childEnable attribute.
   * @param schemaNode 
   * @param sdgXmlContent 
   * @return Content 
   */
  protected static Content getSDGXmlContentForChildEnableAttr( ISchemaNode schemaNode, Content sdgXmlContent ) {
    Content ebAsrStudio = sdgXmlContent;
    // Only container nodes can carry childEnable, so other nodes keep the content they were given,
    // which may be null.
    if( !( schemaNode instanceof ContainerSchemaNode ) ) {
      return ebAsrStudio;
    }
    Content content = null;
    // Must be set before getChildEnableAttribute, which reads the static node rather than a
    // parameter.
    node = schemaNode;
    AbstractAttribute enableAttribute = getChildEnableAttribute();
    if( enableAttribute != null ) {
      // The EB-ASR-STUDIO wrapper is made only when there is something to write, so a node with no
      // childEnable never gains an empty SDG.
      if( ebAsrStudio == null ) {
        ebAsrStudio = addSDGTagForEBASRSTUDIO();
      }
      content = getSDGTagForChildEnable( ebAsrStudio );
      // The return value is not used; the entries are added to content in place.
      getSDGXmlContentForChildEnableTag( content );
    }
    return ebAsrStudio;
  }
  
  /**
   * this method will get the SDG XML contents for childEnable tag
   * @param sdgXmlContent
   * @return Content
   */
  private static Content getSDGXmlContentForChildEnableTag( Content sdgXmlContent ) {
    AbstractAttribute enableAttr = getChildEnableAttr();
    if( !( enableAttr instanceof ChildEnableAttribute ) ) {
      return sdgXmlContent;
    }
    List< PassiveAttribute > attributes = ( (ChildEnableAttribute) enableAttr ).getAttributes();
    List< XPathAttribute > expressions = ( (ChildEnableAttribute) enableAttr ).getExpressions();
    // Passive attributes are written before XPath expressions, so a read-back sees default entries
    // first.
    for( PassiveAttribute passiveAttribute : attributes ) {
      getSDGXmlContent( passiveAttribute, sdgXmlContent );
    }
    for( XPathAttribute xPathAttribute : expressions ) {
      getSDGXmlContent( xPathAttribute, sdgXmlContent );
    }
    return sdgXmlContent;
  }
  
  /**
   * This method adds an SDG tag containing the child node name and its default value.
   * @param passiveAttribute 
   * @param ebAsrStudio
   */
  private static void getSDGXmlContent( PassiveAttribute passiveAttribute, Content ebAsrStudio ) {
    Map< String, String > enableAttr = new HashMap< String, String >();
    try {
      // Evaluated before any tag is added, so a failing value leaves no partly filled SDG behind.
      boolean enableAttrValue = passiveAttribute.getValueAsBoolean( node );
      enableAttr.put( "GID", IAutosarConstants.ATTR_CHILD_ENABLE );
      Content xpathTypeEnable = new Content( "SDG",null,enableAttr );
      ebAsrStudio.add( xpathTypeEnable );
      addSDTagForName( xpathTypeEnable, passiveAttribute.getName() );
      addSDTagForDefault( xpathTypeEnable, String.valueOf( enableAttrValue ) );
    } catch( InvalidOperationException ex ) {
      // The error is logged and the attribute is skipped, so one bad attribute does not stop the
      // others.
      ErrorLog.INSTANCE.log( ex.getStatus() );
    }
  }
  
  /**
   * This method will add the SDG XML contents of the expressions of childEnable attribute.
   * @param xPathAttributes
   * @param ebAsrStudio
   */
  private static void getSDGXmlContent( XPathAttribute xPathAttributes, Content ebAsrStudio ) {
    // One SDG is written for each test, so an attribute with three tests gives three SDGs that
    // repeat the same CHILD-NODE name.
    for (AutomaticAttributeTest test: xPathAttributes.getTests()) {
      Map< String, String > enableAttr = new HashMap< String, String >();
      enableAttr.put( "GID", IAutosarConstants.ATTR_CHILD_ENABLE );
      Content xpathTypeEnable = new Content( "SDG", null, enableAttr );
      ebAsrStudio.add( xpathTypeEnable );
      addSDTagForName( xpathTypeEnable, xPathAttributes.getName() );
      addSDTagForXPathExpr( xpathTypeEnable, test.getTest() );
    }
  }
  
  /**
   * This method will add the SDG tag for Validations.
   * @param ebAsrStudio
   * @return Content
   */
  private static Content addSDGTagForValidations( Content ebAsrStudio ) {
    Map< String, String > validationsAttr = new HashMap< String, String >();
    validationsAttr.put( "GID", "VALIDATIONS" );
    Content validations = new Content( "SDG", null, validationsAttr );
    ebAsrStudio.add( validations );
    return validations;
  }
  
  /**
   * This method will add the SD tag for an XPath expression.
   * @param parentTag 
   * @param expr 
   */
  private static void addSDTagForXPathExpr( Content parentTag, String expr ) {
    Map< String, String > attrs = new HashMap< String, String >();
    attrs.put( "GID", "EXPRESSION" );
    Content sd = new Content( "SD", expr, attrs );
    // These markers mark the expression for manual migration; the same text is written in the
    // XPath default converter.
    sd.addPreComment( "@Manual-Migration-Required This XPath expression may need to be manually migrated." );
    sd.addPostComment( "@Manual-Migration-Required-End" );
    parentTag.add( sd );
  }
  
  /**
   * This method will add the SDG tag for Default node.
   * @param parentTag
   * @param expr
   */
  private static void addSDTagForDefault( Content parentTag, String expr ) {
    Map< String, String > attrs = new HashMap< String, String >();
    attrs.put( "GID", "DEFAULT" );
    Content sd = new Content( "SD", expr, attrs );
    parentTag.add( sd );
  }
  
  /**
   * This method will add the SDG tag for Name node.
   * @param parentTag
   * @param name
   */
  private static void addSDTagForName( Content parentTag, String name ) {
    Map< String, String > attrs = new HashMap< String, String >();
    attrs.put( "GID", "CHILD-NODE" );
    Content sd = new Content( "SD", name, attrs );
    parentTag.add( sd );
  }
  
  /**
   * This method will give the childEnable attribute if there is one.
   * @return AbstractAttribute
   */
  private static AbstractAttribute getChildEnableAttr() {
    AbstractAttribute enableTypeWithXPath = getChildEnableAttribute();
    // Calls getChildEnableAttribute twice, but both calls return the same result for the same
    // node.
    return getChildEnableAttribute() != null ? enableTypeWithXPath : null;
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
   * This method will give the childEnable attribute if exists.
   * @return AbstractAttribute
   */
  private static AbstractAttribute getChildEnableAttribute() {
    try {
      // A childEnable still at its default is treated as absent and is not written.
      boolean isDefault = node.isDefaultAttribute( IAutosarConstants.ATTR_CHILD_ENABLE );
      if( isDefault ) {
        return null;
      }
      IAttribute enableAttribute = node.getAttribute( IAutosarConstants.ATTR_CHILD_ENABLE );
      if( !( enableAttribute instanceof ChildEnableAttribute ) ) {
        return null;
      }
      return (AbstractAttribute) enableAttribute;
    } catch( InvalidOperationException ex ) {}
    return null;
  }
  
  /**
   * This method will give the SDG tag for childEnable attribute.
   * @param ebAsrStudio 
   * @return Content
   */
  private static Content getSDGTagForChildEnable( Content ebAsrStudio ) {
    if( ebAsrStudio != null ) {
      // With no children yet, a new VALIDATIONS SDG is added as the first child.
      if( ebAsrStudio.getContent() == null ) {
        return addSDGTagForValidations( ebAsrStudio );
      }
      List< Content > contentAsrStudio = ebAsrStudio.getContent();
      for( Iterator iterator = contentAsrStudio.iterator(); iterator.hasNext(); ) {
        Content content = (Content) iterator.next();
        // Looks for any attribute value "VALIDATIONS", whatever the attribute name is.
        boolean containsValue = content.getAttributes().containsValue( "VALIDATIONS" );
        if( containsValue ) {
          return content;
        }
        // Only the first child is checked: if it is not VALIDATIONS, a new VALIDATIONS SDG is
        // added even when a later child is one.
        return addSDGTagForValidations( ebAsrStudio );
      }
    }
    // Reached with null input, or with an empty but non-null child list; then the wrapper itself
    // is returned.
    return ebAsrStudio;
  }
  
  /**
   * This method will return the AttributeWrapper object for the childEnable attribute
   * @param ebAsrStudioNode 
   * @return List<AttributeWrapper>
   * @throws InvalidOperationException 
   */
  public static List< AttributeWrapper > createChildEnableAttribute( XMLNode  ebAsrStudioNode ) throws InvalidOperationException{
    List< AttributeWrapper > attributeWrappers = new ArrayList< AttributeWrapper >();
    AttributeWrapper attributeWrapper = new AttributeWrapper();
    // A null node gives an empty list; otherwise the list always holds exactly one wrapper, which
    // may still have no attribute set.
    if (ebAsrStudioNode!=null) {
      createChildEnableAttrWrapper( attributeWrapper, ebAsrStudioNode );
      attributeWrappers.add( attributeWrapper );
    } 
    return attributeWrappers;
  }
  
  /**
   * This method will return the AttributeWrapper object for ChildEnableAttribute.
   * @param attributeWrapper 
   * @param ebAsrStudioNode 
   * @return AttributeWrapper
   * @throws InvalidOperationException 
   */
  private static AttributeWrapper createChildEnableAttrWrapper( AttributeWrapper attributeWrapper,
      Object ebAsrStudioNode) throws InvalidOperationException {
    
    // Each SDG that yields entries replaces the wrapper's attribute, so only the last SDG with
    // entries is kept.
    for (Object sdgForAttribute : ((XMLNode) ebAsrStudioNode).getChilds()) {
      if (sdgForAttribute instanceof XMLNode) {
        ChildEnableAttribute childEnableAttribute = new ChildEnableAttribute(IAutosarConstants.ATTR_CHILD_ENABLE);
        for (Object childObj : ((XMLNode)sdgForAttribute).getChilds()) {
        createAttributes((XMLNode) childObj, childEnableAttribute );
        }
        // SDGs that yield no childEnable entries are skipped and do not clear an attribute set
        // earlier.
        if( childEnableAttribute.getAttributes().isEmpty() &&  childEnableAttribute.getExpressions().isEmpty()) {
          continue;
        }
        attributeWrapper.setAttribute(childEnableAttribute);
      }
    }
    return attributeWrapper;
  }
  
  /**
   * This method will add the relevant attribute elements.
   * @param childObj 
   * @param childEnableAttribute 
   * @return ChildEnableAttribute
   * @throws InvalidOperationException 
   */
  private static ChildEnableAttribute createAttributes( XMLNode childObj,
      ChildEnableAttribute childEnableAttribute ) throws InvalidOperationException {
    // Throws if a child has no GID, since equalsIgnoreCase is called on the result.
    String childAttribute = childObj.getAttribute( "GID" );
    if (childAttribute.equalsIgnoreCase( IAutosarConstants.ATTR_CHILD_ENABLE )) {
      String childName = null;
      String childValue = null;
      String childExpr = null;
      IAttribute attribute = null;
      for (Object child : childObj.getChilds()) {
        XMLNode xmlNode = (XMLNode)child;
        String gidAttrib = xmlNode.getAttribute( "GID" );
        // If a GID appears more than once, the last value wins.
        if ( "CHILD-NODE".equals( gidAttrib )) {
          childName = xmlNode.getContent();
        } else if ( "DEFAULT".equals( gidAttrib )) {
          childValue = xmlNode.getContent();
        } else if( "EXPRESSION".equals( gidAttrib )){
          childExpr = xmlNode.getContent();
        }
      }
      // DEFAULT takes precedence: when both DEFAULT and EXPRESSION are present, only a passive
      // attribute is built.
      if(childValue != null )
      {
        // childName can still be null here when there is no CHILD-NODE entry.
        attribute = new PassiveAttribute( childName, new String[] { childValue }, false );
        childEnableAttribute.setAttributes( (PassiveAttribute)attribute );
      } else if( childExpr != null ) {
        attribute = new XPathAttribute( childName,"XPath" );
        AutomaticAttributeTest test = new AutomaticAttributeTest(childExpr, null, null) ;
        ((AbstractTestAttribute) attribute).addTest( test );
        childEnableAttribute.setExpressions( (XPathAttribute)attribute );
      }
    }
    return childEnableAttribute;
  }

/**
   * This method will validate the child-enable structure of <SDG>.
   * @param childObj
   * @param nodeName
   * @param status
   */
  public static void validateChildEnableAttribute( XMLNode childObj, String nodeName, OperationStatus status ) {
    List< String > toCheckDuplicate = new ArrayList< String >();
    // Relies on getChilds keeping document order, since index 0 must be CHILD-NODE and index 1 the
    // value.
    XMLNode[] sdArray = childObj.getChilds().toArray( new XMLNode[ 0 ] );
    // At least two children are required before sdArray[0] and sdArray[1] are read.
    if ( VALIDATE_ADMIN_DATA.isMandatoryElemChildPresent( nodeName, childObj, 2, IAutosarConstants.ATTR_CHILD_ENABLE,
       status ) && VALIDATE_ADMIN_DATA.isSDPresent( nodeName, sdArray[ 0 ], "CHILD-NODE",
       IAutosarConstants.ATTR_CHILD_ENABLE, status ) ) {
      toCheckDuplicate.add( "CHILD-NODE" );
      // The second SD is valid if it is DEFAULT, or otherwise EXPRESSION; anything else is
      // reported once and ends the check.
      if( !VALIDATE_ADMIN_DATA.isSDPresent( nodeName, sdArray[ 1 ], IAutosarConstants.ATTR_CHILD_ENABLE,
          status ) || !VALIDATE_ADMIN_DATA.checkSDElement( sdArray[ 1 ], "DEFAULT" ) ) {
        if( !VALIDATE_ADMIN_DATA.checkSDElement( sdArray[ 1 ], "EXPRESSION" ) ) { 
          VALIDATE_ADMIN_DATA.throwInvalidError( nodeName, sdArray[ 1 ], IAutosarConstants.ATTR_CHILD_ENABLE, status );
          return;
        }
      }
      // Records whichever GID the second SD has, so a later repeat of it counts as a duplicate.
      toCheckDuplicate.add( VALIDATE_ADMIN_DATA.getGidValue( sdArray[ 1 ] ) );
      checkForInvalidElements( sdArray, nodeName, toCheckDuplicate, status );
    }
  }
  
  /**
   * This method will check for invalid nodes inside the <SDG> child-Enable.
   * @param sdArray
   * @param nodeName
   * @param toCheckDuplicate
   * @param status
   */
  private static void checkForInvalidElements( XMLNode[] sdArray, String nodeName, List< String > toCheckDuplicate,
      OperationStatus status ) {
    // Entries from index 2 on are all reported as invalid; duplicates of CHILD-NODE or the second
    // GID are reported through throwDuplicateError.
    for( int i = 2; i < sdArray.length; i++ ) {
      String value = sdArray[ i ].getAttribute( "GID" );
      if ( !toCheckDuplicate.contains( value ) || VALIDATE_ADMIN_DATA.throwDuplicateError( nodeName, value, //
         IAutosarConstants.ATTR_CHILD_ENABLE, status ) ) {
        VALIDATE_ADMIN_DATA.throwInvalidElementError( nodeName, value, //
           IAutosarConstants.ATTR_CHILD_ENABLE, status );
      }
    }
  }
}
