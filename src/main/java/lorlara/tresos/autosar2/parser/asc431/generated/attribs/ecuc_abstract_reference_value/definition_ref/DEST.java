package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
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

/**
 * Attribute DEST from attribute group: ecuc_abstract_reference_value
 */
@Customized
public class DEST implements IXSDAttributeReader {

  /**
   * instance variable of the group
   */
  final static public DEST INSTANCE = new DEST();

  /**
   * XML tag name of the attribute
   */
  final static public String TAG = "DEST";

  /**
   * Attribute name of the group (empty string if it is an element)
   */
  @SuppressWarnings("nls")
  final static public String ATTR_NAME = "";

  /**
   * The valid values of an attribute are given by using a XSD restriction pattern.
   * @see Restriction#isValid(String)
   */
  final static public Restriction RESTRICTION = new Restriction(
    "[ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]",
    "",
    -1);

  /**
   * Write value of attribute group to source node
   *
   * @param node
   *  node containing the attribute to be written
   *
   * @param options the writer's options instance
   *
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   *
   * @return a comment values instance wrapping all values that shall be written to an XSD/AUTOSAR document
   */
  static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // The restriction goes to the asc402 DEST hook so it can apply the same value set while it
    // collects values.
    Restriction restriction= RESTRICTION;
    CommentedValues cValues= DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    // Any error reported by the hook ends the write, and the caller gets null instead of values
    // that are only partly checked.
    if (!status.isOk())
    {
      return null;
    }
    // verify values and reject illegal ones:
    if (cValues != null)
    {
      List<String> verifiedValues= new ArrayList<String>();
      String[] values= cValues.getValues();
      if (values != null)
      {
        for (String value: values)
        {
          // Values are checked under TAG ("DEST"), because ATTR_NAME is empty and would give no
          // name in a violation report.
          if (verifyValue(node, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // The first value that sets an error status stops the loop. A rejected value is dropped
          // and is not replaced.
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // The hook's value array is replaced with only the accepted values. A null array becomes an
      // empty array here.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * verifies a value of the attribute
   * @param node the node, at which the attribute has to be assigned
   * @param attribName the name of the attribute to be verified
   * @param value 
   *  the new value to be assigned to the attribute to be verified
   * @param options  the writer's options instance
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   *
   * @return true, if ok; false otherwise
   */
  static public boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled())
    {
      return true;
    }
    // The value must be one of the listed reference-definition tag names. For example,
    // ECUC-REFERENCE-DEF passes, and any other tag is reported as a restriction violation.
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
      node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * finish reading and create instance of model group
   * @param name the property name to be verified
   * @param value 
   *  the new value to be assigned to the attribute to be verified
   * @param xmlNode the XML node information (type/lines....)
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   * @param options
   *  parser options
   * @return the parsed object for the group, e.g., an instance of IAttribute|IObjectContainer, null if empty
   */
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    // An attribute is built only for the unnamed content value, and only when that value is not
    // empty. Named attributes, null values and "" all return null.
    if ("".equals(name) && null != value && !"".equals(value))
    {
      try
      {
        ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      }
      catch (InvalidOperationException ex)
      {
        // A creation failure is recorded in status rather than thrown, and the method returns
        // null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

}
