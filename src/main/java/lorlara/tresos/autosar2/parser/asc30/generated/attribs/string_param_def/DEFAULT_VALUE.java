package lorlara.tresos.autosar2.parser.asc30.generated.attribs.string_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Element Name: DEFAULT-VALUE
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader{


    /**
     * INSTANCE-Element of DEFAULT_VALUE
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /**
     * TAG of DEFAULT_VALUE
     */
    public static final String TAG = "DEFAULT-VALUE";

    /**
     * ATTR_NAME of DEFAULT_VALUE
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * writes an instance of this {@link DEFAULT_VALUE Attribute} to a
     * {@link Content} wrapped within an {@link Content AST-structure}
     *
     *@param parent parent node
     *
     *@param options writer options, see {@link WriterOptions}
     *
     * @param status global operation status (error or success)
     *
     * @return Content wrapping DEFAULT-VALUE object. It might contain comments.
     */
    public static Content write (final INode parent, final WriterOptions options,
                                       final OperationStatus status) {
          //read values of DEFAULT attr.
          final CommentedValues attrValues = getValues(parent, options, status);

          // if error occurred...
          if (!status.isOk()) {
              // An error from reading the values wins over everything else, so nothing partial is
              // ever written.
              return null;
          }

          // if nothing to write
          if (attrValues == null) {
              // A null result means the hook produced nothing for the DEFAULT attribute, which is
              // not an error.
              return null;
          }

          // min/max occurences
          if (attrValues.size() > 1) {
              // DEFAULT-VALUE may occur at most once; two values add a max-occurrence error for
              // the parent and write nothing at all.
              status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                      TAG, 1, parent));

              return null;
          }

          // get values
          final String[] values = attrValues.getValues();

          // The wrapper is created even when no values remain, so the pre and post comments are
          // kept in the output.
          final Content content = new Content();
          // add comments
          content.addPreComment(attrValues.getPreComment());
          content.addPostComment(attrValues.getPostComment());

          // no values?
          if (values != null) {
              // After the size check this loop adds at most one DEFAULT-VALUE element, with the
              // value as its text.
              for (final String attrValue : values) {
                  // add value
                  final Content attr = new Content("DEFAULT-VALUE", attrValue);
                  content.add(attr);
              }
          }

          return content;
       }

    /**
     * Wrapps all values of the referencing {@link INode} into an {@link CommentedValues} object by calling all {@link IWriterAttribute}s hooks
     * and returns this object.
     * 
     * @param parent the parent node who knows all values
     * @param options options which can be used for writing
     * @param status operation status
     * 
     * @return depending operation results.
     */
    public static CommentedValues getValues(final INode parent, final WriterOptions options, final OperationStatus status){
        // default restrictions
         final Restriction restriction = null;
         // call getValues method.
         final CommentedValues cValues = 
                 lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(parent, ATTR_NAME, restriction, options, status);
         // any occurred?
         if(!status.isOk()){
             // The hook's status is checked before its result is used, so a failed hook returns
             // null even if it produced values.
             return null;
         }
         
         // all values correct?
         if(cValues !=null){
             final List<String> verifiedValues = new ArrayList<String>();
             final String[] values = cValues.getValues();
             // for all values to be written test the validity
             if(values !=null){
                 for (String value : values) {
                     // Values that fail verification are dropped rather than written; only the
                     // survivors are stored back into cValues.
                     if(verifyValue(parent, ATTR_NAME, value, options, status)){
                         verifiedValues.add(value);
                     }
                     // if there was an error!
                     if(!status.isOk()){
                         // Verification reports a rejected value through the status, so the first
                         // invalid value aborts the whole read with null.
                         return null;
                     }
             }   
            }
         // write valid values into cValues structure
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

         return cValues;
    }


   /**
    * Verifies the given value of attribute attribName of node node.
    *
    * @param node the node where value is to be checked for
    * @param attribName name of attribute
    * @param value value to be verified
    * @param options options that can be used to decide how to write
    * @param status depending operation status
    * @return <code>true</code> if value is valid
    */
   public static boolean verifyValue(final INode node, final String attribName, final String value,
           final AbstractWriterOptions options, final OperationStatus status) {

       // Only check if validation is enabled.
       if (!options.isValidationEnabled()) {
           // With validation disabled every value is accepted unchecked, including ones
           // Helper.isValidstring would reject.
           return true;
       }

       if (!Helper.isValidstring(value)) {
           // Rejecting a value also records an error, which makes getValues stop at this value.
           status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
           return false;
       }


       return true;

   }

       @Override
       public IGenericReader startElement(
               final XMLNode xmlNode, final AbstractReaderOptions options, 
               final OperationStatus status) {
           // no further children to parse
           return null;
       }

       @Override
       public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
               final AbstractReaderOptions options, final OperationStatus status) {

          final Object ret;

          // Compares a constant, so the else branch is the only one ever taken for DEFAULT.
          if ("".equals(ATTR_NAME)) {
              ret = null;
          } else {
              try {

                  String value = xmlNode.getContent();
                  if (value == null) {
                      // Missing element text is read as an empty string, so an empty DEFAULT-VALUE
                      // still creates the attribute.
                      value = "";
                  }

                  ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                          (ATTR_NAME), new String[]{value});
              } catch (InvalidOperationException ex) {
                  // A factory failure is passed on through the status and this element yields no
                  // attribute.
                  status.addStatus(ex.getStatus());
                  return null;
              }
          }
          return ret;
    }

}
