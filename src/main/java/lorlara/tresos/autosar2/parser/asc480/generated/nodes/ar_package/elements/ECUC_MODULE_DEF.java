package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ECUC-MODULE-DEF element wrapper class, handles all Reading and Writing of
 * ECUC-MODULE-DEF elements. WARNING: FILE GENERATED. DO NOT EDIT, CHANGES WILL BE
 * OVERWRITTEN.
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{

   /**
    * the static instance of this reader.
    */
   public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF( );


   /**
    * the element tag.
    */
   public static final String TAG = "ECUC-MODULE-DEF";

   /**
    * the class of the created dmtree node. Needed for instantiation of correct child objects when reading the dmtree.
    */
   public static final Class< ? extends INode> CLASS = ContainerSchemaNode.class;

   /**
    * the node type of the created dmtree node.
    */
   public static final String TYPE = "MODULE-DEF";

   /**
    * constructor.
    */
   protected ECUC_MODULE_DEF( )
   {
   }


   /**
    * write the selected nodes. writes one ECUC_MODULE_DEF element for each node.
    * 
    * @param parent
    *           the parent to get all the nodes from where the one we want to write is one of its children.
    * @param options
    *           the writerOptions.
    * @param status
    *           the operationStatus.
    * @return the Content object.
    */
   public static Content write( INode parent , WriterOptions options , OperationStatus status )
   {
      Content content = null;
      INode node;
      Content entry;
      List< INode> nodes = ECUC_MODULE_DEF.getNodesFromParent( parent , options ,
            status );
      if( !status.isOk( ) )
      {
         return null;
      }

      for( Iterator< INode> iter = nodes.iterator( ); iter.hasNext( ); )
      {
         node = iter.next( );
         entry = ECUC_MODULE_DEF.doWrite( node , options , status );
         if( !status.isOk( ) )
         {
            return null;
         }

         if( entry != null )
         {
            if( !entry.isEmpty( ) )
            {
               if( content == null )
               {
                  content = new Content( );
               }
               content.add( entry );
            }
         }
      }

      return content;
   }


   /**
    * get the children which are of the type defined for this reader.
    * 
    * @param parent
    *           the parent to get all the nodes from where the one we want to write is one of its children.
    * @param options
    *           the writerOptions.
    * @param status
    *           the operationStatus.
    * @return the list of nodes to write.
    */
   public static List< INode> getNodesFromParent( INode parent , WriterOptions options , OperationStatus status )
   {

      List< INode> children = new ArrayList< INode>( );

      List< INode> children_ = Helper.getChildren( parent , options.getAscWriterOptions( ).isWriteAllVariants( ) , status );
      if( !status.isOk( ) )
         return children;

      INode child;
      for( Iterator< INode> iterator = children_.iterator( ); iterator.hasNext( ); )
      {
         child = iterator.next( );

         if( !options.shouldBeWritten( child ) )
         {
            continue;
         }

         // handle list & listSchema
         if( child instanceof ListDataNode || child instanceof ListSchemaNode )
         {
            children.addAll( ECUC_MODULE_DEF.getNodesFromParent( child , options ,
                  status ) );
            if( !status.isOk( ) )
            {
               return children;
            }
         }
         else if( ECUC_MODULE_DEF.shallWrite( child , options , status ) )
         {
            children.add( child );
         }

         if( !status.isOk( ) )
         {
            return children;
         }
      }

      return children;
   }


   /**
    * checks if the node should be written or not.
    * 
    * @param node
    *           the node to write.
    * @param options
    *           the writerOptions.
    * @param status
    *           the operationStatus.
    */
   public static boolean shallWrite( INode node , WriterOptions options , OperationStatus status )
   {

      return (node instanceof ContainerSchemaNode)
            && (ECUC_MODULE_DEF.TYPE.equals( node.getNodeType( ) ));
   }


   /**
    * write the data node.
    * 
    * @param containerDataNode
    *           the dmtree object to write out.
    * @param options
    *           the writerOptions.
    * @param status
    *           the operationStatus.
    */
   @SuppressWarnings("rawtypes")
   public static Content doWrite( INode containerDataNode , WriterOptions options , OperationStatus status )
   {

      int desiredIndex = Helper.getDesiredIndex( containerDataNode );
      Content content = new Content( ECUC_MODULE_DEF.TAG, desiredIndex );
      content.add( SHORT_NAME.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( LONG_NAME.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( DESC.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( CATEGORY.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( ADMIN_DATA.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( ANNOTATIONS.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content
            .add( ECUC_VALIDATION_CONDS.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( ECUC_COND.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }

      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments( containerDataNode,options,status );
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write( containerDataNode, options, status );
      if( !status.isOk( ) )
      {
         return null;
      }
      if( comments_LOWER_MULTIPLICITY != null )
      {
         content_LOWER_MULTIPLICITY.addPreComment( comments_LOWER_MULTIPLICITY.getPreComment( ) );
         content_LOWER_MULTIPLICITY.addPostComment( comments_LOWER_MULTIPLICITY.getPostComment( ) );
      }

      boolean skipLowerMultiplicity = false;
      
      // check if default value, if yes and option isn't writing out default values, skip writing out the tag
      // get the value of the tag to check ( 0 is default value for this attribute )
      if( options.isSkipDefaultMultiplicityAttributes( ) )
      {
         // only need to check for tags, attributes work different!
         List< Content> contents = content_LOWER_MULTIPLICITY.getContent( );

         if( contents != null )
         {
            if( !contents.isEmpty( ) )
            {
               String defaultLMValue = contents.get( 0 ).getValue( );
               if( defaultLMValue.equals( "0" ) )
               {
                  // default value of lowerMultiplicity --> don't write out
                  skipLowerMultiplicity = true;
               }
            }
         }
      }
      if( !skipLowerMultiplicity )
      {
         content.add( content_LOWER_MULTIPLICITY );
      }

      content
            .add( UPPER_MULTIPLICITY.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write( containerDataNode, options, status ); 
      
      boolean skipUpperMultiplicity = false;
      
      // check if default value, if yes and option isn't writing out default values, skip writing out the tag
      if( options.isSkipDefaultMultiplicityAttributes( ) )
      {
         // only need to check for tags, attributes work different!
         List< Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent( );

         if( contents != null )
         {
            if( !contents.isEmpty( ) )
            {
               String defaultLMValue = contents.get( 0 ).getValue( );
               if( defaultLMValue.equals( "1" ) )
               {
                  // value "1" of upperMultiplicityInfinite --> don't write out
                  skipUpperMultiplicity = true;
               }
            }
         }
      }
      if( !skipUpperMultiplicity )
      {
         content.add( content_UPPER_MULTIPLICITY_INFINITE );
         if( !status.isOk( ) )
         {
            return null;
         }
      }
      
      content.add( SCOPE.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content
            .add( API_SERVICE_PREFIX.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( POST_BUILD_VARIANT_SUPPORT.write( containerDataNode , options ,
            status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content
            .add( REFINED_MODULE_DEF_REF.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( SUPPORTED_CONFIG_VARIANTS
            .write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      content.add( CONTAINERS.write( containerDataNode , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }

      content.setAttributes( ECUC_MODULE_DEF.getXSDAttributes( containerDataNode ,
            null , options , status ) );
      if( !status.isOk( ) )
      {
         return null;
      }
      return content.isEmpty( ) ? null : content;
   }


   /**
    * gather the xsd attributes out of the dmtree.
    * 
    * @param containerDataNode
    *           the dmtree object to write out.
    * @param value
    *           the value of the node
    * @param options
    *           the writerOptions.
    * @param status
    *           the operationStatus.
    */
   @SuppressWarnings("rawtypes")
   public static Map< String , String> getXSDAttributes( INode containerDataNode , String value ,
         WriterOptions options , OperationStatus status )
   {
      Map< String , String> attributes = new LinkedHashMap< String , String>( );
      CommentedValues values = UUID.getValues( containerDataNode , options ,
            status );
      if( !status.isOk( ) )
      {
         return attributes;
      }
      if( values != null )
      {
         if( values.size( ) > 0 )
         {
            if( values.size( ) > 1 )
            {
               status.addStatus( ParserOperationStatus
                     .VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID" , 1 ,
                           containerDataNode ) );
               return attributes;
            }
            else
            {
               attributes.put( "UUID", values.getValues( )[ 0 ] );
            }
         }
      }
      return attributes;
   }


   /**
    * the map containing the child definitions.
    */
   private static final Map< String , IGenericReader> s_children;

   private static final Map< String , IXSDAttributeReader> s_attributes = new HashMap< String , IXSDAttributeReader>( 4 );

   static
   {
      s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "UUID", UUID.INSTANCE );
   }

   static
   {
      s_children = new HashMap< String , IGenericReader>( 32 );
      s_children.put( "SHORT-NAME" , SHORT_NAME.INSTANCE );
      s_children.put( "LONG-NAME" , LONG_NAME.INSTANCE );
      s_children.put( "DESC" , DESC.INSTANCE );
      s_children.put( "CATEGORY" , CATEGORY.INSTANCE );
      s_children.put( "ADMIN-DATA" , ADMIN_DATA.INSTANCE );
      s_children.put( "ANNOTATIONS" , ANNOTATIONS.INSTANCE );
      s_children.put( "ECUC-VALIDATION-CONDS" , ECUC_VALIDATION_CONDS.INSTANCE );
      s_children.put( "ECUC-COND" , ECUC_COND.INSTANCE );
      s_children.put( "LOWER-MULTIPLICITY" , LOWER_MULTIPLICITY.INSTANCE );
      s_children.put( "UPPER-MULTIPLICITY" , UPPER_MULTIPLICITY.INSTANCE );
      s_children.put( "UPPER-MULTIPLICITY-INFINITE" , UPPER_MULTIPLICITY_INFINITE.INSTANCE );
      s_children.put( "SCOPE" , SCOPE.INSTANCE );
      s_children.put( "API-SERVICE-PREFIX" , API_SERVICE_PREFIX.INSTANCE );
      s_children.put( "POST-BUILD-VARIANT-SUPPORT" , POST_BUILD_VARIANT_SUPPORT.INSTANCE );
      s_children.put( "REFINED-MODULE-DEF-REF" , REFINED_MODULE_DEF_REF.INSTANCE );
      s_children.put( "SUPPORTED-CONFIG-VARIANTS" , SUPPORTED_CONFIG_VARIANTS.INSTANCE );
      s_children.put( "CONTAINERS" , CONTAINERS.INSTANCE );
      s_children.put( "SHORT-NAME-FRAGMENTS" , ASParserFactory.IGNORE_ELEMENT );
      s_children.put( "INTRODUCTION" , ASParserFactory.IGNORE_ELEMENT );
      s_children.put( "VARIATION-POINT" , ASParserFactory.VARIATION_NOT_SUPPORTED );
      s_children.put( "BLUEPRINT-POLICYS" , ASParserFactory.IGNORE_ELEMENT );
      s_children.put( "SHORT-NAME-PATTERN" , ASParserFactory.IGNORE_ELEMENT );
      s_children.put( "RELATED-TRACE-ITEM-REF" , ASParserFactory.IGNORE_ELEMENT );

      lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.addSupportedChildren( s_children );
   }


   /**
    * handle, check, create node according to elements found in the xml file.
    * 
    * @param xmlNode
    *           The xmlNode representing the element.
    * @param options
    *           The reader options
    * @param status
    *           the operationStatus.
    * @return an IGenericReader handling this element or null.
    */
   @Override
   public IGenericReader startElement( XMLNode xmlNode , AbstractReaderOptions options , OperationStatus status )
   {
      return ECUC_MODULE_DEF.s_children.get( xmlNode.getLocalName( ) );
   }


   @Override
   public IXSDAttributeReader startAttribute( String attrName , XMLNode xmlNode , AbstractReaderOptions options , OperationStatus status )
   {
      return ECUC_MODULE_DEF.s_attributes.get( attrName );
   }


   /**
    * handle, check, create nodes according to elements found in xml file.
    * 
    * @param parser
    *           The parser instance.
    * @param xmlNode
    *           The node representing the element.
    * @param options
    *           The reader options
    * @param status
    *           the operationStatus.
    * @return the created object, or null on error.
    */
   @Override
   public Object endElement( IXMLParser parser , XMLNode xmlNode , AbstractReaderOptions options , OperationStatus status )

   {
      Object ret = null;

      INode node;
      String value = null;
      String name = null;

      // create node
      if( xmlNode.hasAttribute( "NAME" ) )
      {
         name = xmlNode.getAttribute( "NAME" );
      }
      try
      {
         // get type from attribute, if available, else from static info
         String type = xmlNode.getAttribute( "TYPE" );
         if( type == null )
         {
            type = ECUC_MODULE_DEF.TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode( name , ECUC_MODULE_DEF.CLASS ,
               type );
         if( node instanceof IValueNode )
         {
            if( xmlNode.hasAttribute( "VALUE" ) )
            {
               value = xmlNode.getAttribute( "VALUE" );
            }
            if( value != null )
            {
               ((IValueNode)node).setValue( value , 1024 , status );
               if( !status.isOk( ) )
               {
                  return null;
               }
            }
         }
      }
      catch( InvalidOperationException ex )
      {
         status.addStatus( ex.getStatus( ) );
         return null;
      }

      ret = node;

      return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement( ret, xmlNode, options, status );
   }


   @Override
   public void endElement( Object createdObject , AbstractReaderOptions options , OperationStatus status )
   {
      lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement( createdObject,options,status );
   }


   /**
    * @return a copy of the child reader map.
    */
   public Map< String , IGenericReader> getChildReaders( )
   {
      return new HashMap< String , IGenericReader>( ECUC_MODULE_DEF.s_children );
   }
}
