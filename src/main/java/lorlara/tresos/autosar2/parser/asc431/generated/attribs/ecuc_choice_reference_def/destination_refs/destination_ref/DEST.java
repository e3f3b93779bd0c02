package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader { //Reads Attributes and creates IAttribute

   /** Instance **/
   public static final DEST INSTANCE = new DEST();

   /** XML Tag **/
   public static final String TAG = "DEST";

   /** AS Attriute Name **/
   public static final String ATTR_NAME = "";

   /** Restriction **/
   public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);


   /**
    * @param node Node whos attribute is present
    * @param options Parser Options
    * @param status Returned states
    * @return CommentedValues or null
    * @generated
    */
   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
     Restriction restriction = RESTRICTION;

      CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if(!status.isOk()) return(null);
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               if (verifyValue(node, TAG, value, options, status))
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
   

   /**
    * Creates an IAttribute for the XML attribute or returns null.
    *
    * @param name Name of the attribute, see StartElement.
    * @param value Content between the tags
    * @param xmlNode XMLElement
    * @param options ASParserOptions Option for this Operation
    * @param status OperationStatus result of this Operation
    * @return IAttribute or null  or OperationState NOT OK
    * @generated
    */
   @Override
   public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      if(ATTR_NAME.equals(name)&&value!=null&&!"".equals(value)) {
         try {
            return(ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value}));
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return(null);
         }
      }
      return null;
   }

}
