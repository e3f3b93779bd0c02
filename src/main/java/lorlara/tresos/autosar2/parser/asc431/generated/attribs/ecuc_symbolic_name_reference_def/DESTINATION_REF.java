package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

   public static final String TAG = "DESTINATION-REF";

   /**
    * The pattern allows one optional leading slash and then slash-separated segments, each a
    * letter followed by up to 1024 letters, digits or underscores; for example "/Pkg/Cont_1"
    * passes, while "1a" and "a//b" fail.
    */
   public static final Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);

   /**
    * Name of the attribute holding the value
    */
   public static final String ATTR_NAME = "REF"; 

   /**
    * Hash map for all attributes
    */
   private final static Map<String, IXSDAttributeReader> s_attributes;

   public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

   static {
      // The attribute readers are looked up by XML attribute name; names not in this map get null
      // from startAttribute and are not parsed.
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put( DEST.TAG , DEST.INSTANCE );
      // S, T and BASE are accepted on input but ignored.
      s_attributes.put( "S" , ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "T" , ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "BASE" , ASParserFactory.IGNORE_ELEMENT );
      // INDEX gets its own reader, separate from the ignored attributes.
      s_attributes.put( "INDEX" , ASParserFactory.INDEXED_REF_NOT_SUPPORTED );
   }

   /**
    * Returns the current values of the element "DESTINATION-REF"
    * and its attributes as a Content object.
    * 
    * @param aNode
    *           Node for error message creation
    * @param aOptions
    *           customizable options for writing
    */
   public static Content write( INode aNode, WriterOptions aOptions, OperationStatus aOpStatus ) {

      // Any value that fails the restriction has already been filtered out here, so only verified
      // values reach the output.
      CommentedValues lValues = getValues(aNode,aOptions,aOpStatus);

      if ( !aOpStatus.isOk() ) {
         return null;
      }
      
      if ( lValues == null ) {
         return null;
      }
      // The element may appear at most once; more than one value is reported as an error and
      // nothing is written.
      if ( lValues.size() > 1 ) {
         aOpStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, aNode));
         return null;
      }
      
      String[] lArray = lValues.getValues();

      Content lContent = new Content();
      // The comments are attached to the wrapper Content even when the value array is empty.
      lContent.addPreComment( lValues.getPreComment() );
      lContent.addPostComment( lValues.getPostComment() );

      if ( lArray != null ) {
         for ( String aValue : lArray ) {
            // DEST is computed again for every value from the same node, so each written element
            // carries the same DEST attribute.
            Content content = new Content(TAG, aValue, getXSDAttributes(aNode, aValue, aOptions, aOpStatus) );
            // The attribute lookup may fail the status; stop before adding a half-built element.
            if ( !aOpStatus.isOk() ) {
               return null;
            }
            lContent.add( content );
         }
      }

      return lContent;
   }

   /**
    * Returns the current values of the element "DESTINATION-REF"
    * 
    * @param aNode
    *           Node for error message creation
    * @param aOptions
    *           customizable options for writing
    */
   public static CommentedValues getValues( INode aNode, WriterOptions aOptions, OperationStatus aOpStatus ) {

      Restriction lRestriction = RESTRICTION;
      
      // This uses the shared hook class of the same simple name, written out in full because it
      // clashes with this class's name.
      CommentedValues lValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(aNode,ATTR_NAME,lRestriction,aOptions,aOpStatus);

      if ( !aOpStatus.isOk() ) {
         return null;
      }
      
      if ( lValues != null )   {
         List<String> lList = new ArrayList<String>();
         String[] lArray = lValues.getValues();
         if ( lArray != null ) {
            for ( String aValue : lArray ) {
               // Errors here are reported under ATTR_NAME ("REF"), while DEST reports them under
               // its TAG.
               if ( verifyValue( aNode, ATTR_NAME, aValue, aOptions, aOpStatus ) ) {
                  lList.add( aValue );
               }
               if ( !aOpStatus.isOk() ) {
                  return null;
               }
            }
         }
         lValues.setValues( lList.toArray( new String[lList.size()] ) );      
      }

      return lValues;
   }

   public static boolean verifyValue( INode aNode, String aAttributeName, String aValue, 
                                         AbstractWriterOptions aOptions, OperationStatus aOpStatus ) {
   
      if ( !aOptions.isValidationEnabled() ) {
         return true;
      }
      if ( !RESTRICTION.isValid(aValue) ) {
         aOpStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(aNode,aAttributeName,aValue,RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   /**
    * Returns all attributes of the element "DESTINATION-REF" as an Map.
    * 
    * @param aNode
    *           Node for error message creation
    * @param aOptions
    *           customizable options for writing
    */
   public static Map<String, String> getXSDAttributes( INode aNode, String aValue, 
                                                       WriterOptions aOptions, OperationStatus aOpStatus ) {
      
      // The insertion-ordered map keeps the attribute order stable in the output.
      Map<String, String> lMap = new LinkedHashMap<String, String>();

      CommentedValues lValues;
      // On a failure the map built so far is returned, which is empty at this point; callers must
      // check aOpStatus rather than the map.
      lValues = DEST.getValues(aNode,aOptions,aOpStatus); if ( !aOpStatus.isOk() ) { return lMap; }
      if ( ( lValues != null ) && ( lValues.size() > 0 ) ) {
         // DEST may appear at most once per element; a second value is an error, and the map is
         // returned without DEST.
         if ( lValues.size() > 1 ) {
            aOpStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, aNode));
            return lMap;
         }
         // Only the first value is taken; the size check above guarantees there is exactly one.
         lMap.put(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG, lValues.getValues()[0] );
      }

      return lMap;
   }

   /**
    * Returns the reader for an attribute of the element "DESTINATION-REF"
    *
    * @param aAttributeName
    *           XSD Attribute name
    * @param aSourceNode
    *           Source Node 
    * @param aOptions
    *           Parser options
    * @return 
    *           a reader for parsing the attribute, null if no value shall be parsed
    */
   public IXSDAttributeReader startAttribute(String aAttributeName, XMLNode aSourceNode, 
                                             AbstractReaderOptions aOptions, OperationStatus aOpStatus) {
      // A null result tells the parser to skip that attribute.
      return s_attributes.get(aAttributeName);
   }

   /**
    * Child XML elements of the element "DESTINATION-REF" are not supported.
    *
    * @param aSourceNode
    *           Source Node
    * @param aOptions
    *           Parser options
    * @param aOpStatus
    *           Status
    * @return 
    *           always null
    */
   public IGenericReader startElement(XMLNode aSourceNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus) {
      return null;
   }

   /**
    * Creates the attribute from the content of the element "DESTINATION-REF".
    *
    * @param aParser
    *           Parser instance
    * @param aSourceNode
    *           Source Node
    * @param aOptions
    *           Parser options
    * @param aOpStatus
    *           Status
    * @return 
    *           the created attribute, null if there is no value or an error occurred
    */
   public Object endElement(IXMLParser aParser, XMLNode aSourceNode, AbstractReaderOptions aOptions, OperationStatus aOpStatus) {

      // ATTR_NAME is the constant "REF", so this branch is always taken.
      if ( !"".equals(ATTR_NAME) ) {
         
         Object obj = null;
            try {
               String content = aSourceNode.getContent();
              // The hook may rewrite or reject the raw text; a null result means no attribute is
              // created, which is not an error.
              content = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(aSourceNode,content,aOptions,aOpStatus);
              if ( !aOpStatus.isOk() ) { 
                 return null;
              }
              if ( content != null )  {
                 obj = ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[] {content} );
              }
            } catch (InvalidOperationException e) {
               // A creation failure is recorded in the status and obj stays null.
               aOpStatus.addStatus(e.getStatus());
            }
            return obj;
         }
         else {
            return null;
         }
   
   }

}
