package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * <p style="margin-top: 0">
 * This element contains the lower multiplicity of the defined element.
 * </p>
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** Instance of this reader class */
   public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** The name of the container tag. */
   public static final String TAG = "LOWER-MULTIPLICITY";

   /** The name of the corresponding attribute in the autosar data model. Empty String if too complex. Other classes use this constant to obtain the corresponding attribute */
   public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

   //#############################################################################################
   //# Variables
   //#############################################################################################

   /**
    * The attribute readers for the XML reading.
    */
   private static final Map<String, IXSDAttributeReader>   s_attributes = new HashMap<String, IXSDAttributeReader>(8);

   //#############################################################################################
   //# Static initialization
   //#############################################################################################

   static {
      // fill list of extracted or implicit attributes
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
     // S and T are ignored, while the attributes below are tied to the variation-not-supported
     // reader, so variant data is dealt with instead of being dropped in silence.
     s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
     s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
     s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
     s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
     s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }

   //#############################################################################################
   //# Methods
   //#############################################################################################

   /**
    * Retrieves the value of the attribute with the name 'LOWER_MULTIPLICITY' from the node and returns it.
    *
    * @param parent parent of the attribute
    * @param options the writer options
    * @param status the operation status
    * @return a content with the values of the attribute
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // A status failure, or having no value at all, both lead to null and mean no element gets
      // written.
      CommentedValues attrValues = getValues(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }
      if (attrValues == null)
      {
         return null;
      }
      // The element may appear only once, so more than one value is reported as an error and
      // nothing is written.
      if (attrValues.size() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      String[] values = attrValues.getValues();
      Content content = new Content();
      // Comments from the values are carried over to the written element, and when values is null
      // only the comments remain.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null)
      {
         for (String attrValue : values)
         {
            Content attr = new Content(TAG, attrValue);
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * Retrieves the value of the attribute with the name 'LOWER_MULTIPLICITY' from the node and returns it.
    *
    * @param parent parent of the attribute
    * @param options the writer options
    * @param status the operation status
    * @return a content with the values of the attribute
    */
   public static CommentedValues getValues(INode parent, WriterOptions options, OperationStatus status)
   {
      // No restriction is passed, so the hook and verifyValue do not limit the range of values.
      Restriction restriction = null;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
      if (!status.isOk())
      {
         return null;
      }
      if (cValues != null)
      {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null)
         {
            for (String value : values)
            {
               if (verifyValue(parent, TAG, value, options, status))
               {
                  verifiedValues.add(value);
               }
               // A status failure stops everything, and any values already checked are thrown
               // away.
               if (!status.isOk())
               {
                  return null;
               }
            }
         }
         // The checked values take the place of the originals inside the same CommentedValues
         // object.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * Performs verification on the passed value.
    *
    * @param options the writer options
    * @param value the value to be verified
    * @param attribName the attribute name for which the value is verified
    * @param status the operation status
    * @param node the node
    * @return <code>true</code> if the value is valid
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
   {
       // As there is no restriction, every value is accepted whether or not validation is on.
       if (!options.isValidationEnabled()) return true;

       return true;
   }
   /**
    * {@inheritDoc}
    *
    * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
    */
   @Override
public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // Only attribute names that are registered get a reader, and for any other the result is
       // null.
       return s_attributes.get(attrName);
   }

   //#########################
   //# IGenericReader
   //#########################

   @Override
public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       String tag = xmlNode.getLocalName();
       // System-constant references inside the multiplicity are passed to the
       // variation-not-supported reader.
       if (tag.equals("SYSC-STRING-REF")) {return ASParserFactory.VARIATION_NOT_SUPPORTED;
      }
      if (tag.equals("SYSC-REF")) {return ASParserFactory.VARIATION_NOT_SUPPORTED;
      }
       return null;
   }

   //#########################
   //# ICustomizable
   //#########################

   @Override
public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       Object ret;
       // ATTR_NAME is not empty, so in practice the else branch is the one that runs.
       if ("".equals(ATTR_NAME))
       {
            ret = null;
       }
       else
       {
          try
          {
             String value = xmlNode.getContent();
             // Content that is missing is treated as an empty string, so an empty element still
             // creates an attribute, one that holds "".
             if (value == null){value = "";
            }
             ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[]{value});
          }
          catch (InvalidOperationException ex)
          {
             // If the attribute cannot be created, the error goes into the status and null is
             // returned.
             status.addStatus(ex.getStatus());
             return null;
          }
      }
       return ret;
  }

   //#########################
   //# IParentParsedHook
   //#########################

   @Override
public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // The pre-processing hook is given the result from the parent and may replace it.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

   /**
    * The post-processing hook runs after the parent has been parsed, and whatever it returns
    * becomes the new result.
    */
   @Override
public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

}
