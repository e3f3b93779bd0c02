package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * <p style="margin-top: 0">
 * Reader and writer for the ECUC-VALIDATION-CONDS element.
 * </p>
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {

   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** Instance of this reader class */
   public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();

   //#############################################################################################
   //# Constants
   //#############################################################################################

   /** The name of the container tag. */
   public static final String TAG = "ECUC-VALIDATION-CONDS";

   /** The name of the corresponding attribute in the autosar data model. Empty String if too complex. Other classes use this constant to obtain the corresponding attribute */
   public static final String ATTR_NAME = "";

   //#############################################################################################
   //# Methods
   //#############################################################################################

   /**
    * Retrieves the value of the attribute with the name 'ECUC_VALIDATION_CONDS' from the node and returns it.
    *
    * @param parent parent of the attribute
    * @param options the writer options
    * @param status the operation status
    * @return a content with the values of the attribute
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
          // The write is left entirely to the customizing hook.
          return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(parent, options, status);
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
       // Every value passes, whether or not validation is enabled.
       if (!options.isValidationEnabled()) return true;

       return true;
   }

   //#########################
   //# IGenericReader
   //#########################

   @Override
public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       String tag = xmlNode.getLocalName();
       // Each validation condition child is skipped, and any other child gets no reader.
       if (tag.equals("ECUC-VALIDATION-CONDITION")) {return ASParserFactory.IGNORE_ELEMENT;
      }
       return null;
   }

   //#########################
   //# ICustomizable
   //#########################

   @Override
public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       Object ret = null;
       // Null is passed to the hook as the starting value, so the returned result comes only from
       // the hook.
       return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, xmlNode, options, status);
  }

}
