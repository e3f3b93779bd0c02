package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * <p style="margin-top: 0">
 * This optional element contains a Boolean expression.
 * The evaluation of this expression specifies whether container, parameter or reference is available or not.
 * </p>
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {

   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** Instance of this reader class */
   public static final ECUC_COND INSTANCE = new ECUC_COND();

   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** The name of the container tag. */
   public static final String TAG = "ECUC-COND";

   /** The name of the corresponding attribute in the autosar data model. Empty String if too complex. Other classes use this constant to obtain the corresponding attribute */
   public static final String ATTR_NAME = "";

   //#############################################################################################
   //# Variables
   //#############################################################################################

   /**
    * The attribute readers for the XML reading.
    */
   private static final Map<String, IXSDAttributeReader>   s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   //#############################################################################################
   //# Static initialization
   //#############################################################################################

   static {
      // fill list of extracted or implicit attributes
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
     // Both S and T are read and then thrown away, and any attribute name not in this map returns
     // null from startAttribute.
     s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   //#############################################################################################
   //# Methods
   //#############################################################################################

   /**
    * Retrieves the value of the attribute with the name 'ECUC_COND' from the node and returns it.
    *
    * @param parent parent of the attribute
    * @param options the writer options
    * @param status the operation status
    * @return a content with the values of the attribute
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
          // Writing is handed off completely to the shared hook, and this class adds no checks of
          // its own.
          return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(parent, options, status);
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
       // Validation makes no difference here, because every value is accepted either way.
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
       // Any attribute not registered in s_attributes gets null back, and the parser handles that
       // case.
       return s_attributes.get(attrName);
   }

   //#########################
   //# IGenericReader
   //#########################

   @Override
public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // All three known child elements are skipped, so the content of the condition is not parsed
       // by this reader.
       String tag = xmlNode.getLocalName();
       if (tag.equals("CONDITION-FORMULA")) {return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("ECUC-QUERYS")) {return ASParserFactory.IGNORE_ELEMENT;
      }
      if (tag.equals("INFORMAL-FORMULA")) {return ASParserFactory.IGNORE_ELEMENT;
      }
       // A child that is not known gets no reader.
       return null;
   }

   //#########################
   //# ICustomizable
   //#########################

   @Override
public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // Since no value of its own is built, the hook receives null and produces the whole result.
       Object ret = null;
       return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, xmlNode, options, status);
  }

}
