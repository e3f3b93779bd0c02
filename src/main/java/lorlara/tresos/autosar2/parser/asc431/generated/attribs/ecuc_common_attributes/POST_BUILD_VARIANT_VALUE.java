package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

@Customized
public class POST_BUILD_VARIANT_VALUE implements IGenericReader, IXSDAttributeContainer { //Reads Attributes and creates IAttribute

   /** Instance **/
   public static final POST_BUILD_VARIANT_VALUE INSTANCE = new POST_BUILD_VARIANT_VALUE();

   /** XML Tag **/
   public static final String TAG = "POST-BUILD-VARIANT-VALUE";

   /** AS Attriute Name **/
   public static final String ATTR_NAME = "POSTBUILDVARIANTVALUE";

   /** Restriction **/
   public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

   /** Map for Attributes - XML Tag &lt;==&gt; Reader **/
   private static final Map<String, IXSDAttributeReader> s_attributes;

   static {
      s_attributes = new HashMap<>(2);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * @param node The page in the datamodel
    * @param options Parser Options
    * @param status OperationState
    * @return Content or null - see return value
    * @generated
    */
   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      if(!status.isOk()) return(null);
      if(attrValues==null) return(null);

      if(attrValues.size()>1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return(null);
      }

      String[] values = attrValues.getValues();

      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());

      if(values!=null) {
         for(String attrValue:values){
            Content attr = new Content(TAG, attrValue);
            content.add(attr);
         }
      }


      return(content);
   }

   /**
    * @param node Node whos attribute is present
    * @param options Parser Options
    * @param status Returned states
    * @return CommentedValues or null
    * @generated
    */
   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
     Restriction restriction = RESTRICTION;

      CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if(!status.isOk()) return(null);
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               if (verifyValue(node, ATTR_NAME, value, options, status))
                  verifiedValues.add(value);
               if(!status.isOk()) return(null);
            }
         }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return(cValues);
   }

   /**
    * @param node Node whos attribute is present
    * @param attribName Attribute Name
    * @param value Value for this Attribut
    * @param options Options for this operation
    * @param status Change here the operationStatus
    * @return True if valid
    * @generated
    */
   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
      if (!options.isValidationEnabled())
         return true;
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   //-------------------- Reader --------------------------

   /**
    * Returns the reader registered for the XML attribute, or null if there is none.
    *
    * @param attrName Attribute Name - without Namespace
    * @param xmlNode XML Node assiated to this page
    * @param options Options Actual Options for this operation - for the whole parsing
    * @param status OperationState Status of this operation (return OK if all is fine!)
    * @return IXSDAttributeReader or null
    * @generated
    */
   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Returns the reader for a child element; this element has none.
    *
    * @param xmlNode XML Node assiated to this page
    * @param options Options Actual Options for this operation - for the whole parsing
    * @param status OperationState Status of this operation (return OK if all is fine!)
    * @return null
    * @generated
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return null; //No Elements
   }

   /**
    * Creates an IAttribute for the XML element or returns null.
    *
    * @param parser XML parser
    * @param xmlNode XML Node assiated to this page
    * @param options Options Actual Options for this operation - for the whole parsing
    * @param status OperationState Status of this operation (return OK if all is fine!)
    * @return Object (e.g. IAttribute or null) or OperationState NOT OK
    * @generated
    */
   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      Object ret;
      if(ATTR_NAME.equals("")) {
         ret = null;
      }else {
         try {
            String value = xmlNode.getContent();
            value = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
            if(!status.isOk()) return(null);
            ret = value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return(null);
         }
      }
      return ret;
   }

}
