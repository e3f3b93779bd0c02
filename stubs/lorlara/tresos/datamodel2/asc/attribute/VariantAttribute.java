// Stand-in for the host tool's VariantAttribute: the variation point of a node - its short label
// and the post-build variant conditions under which it exists.
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.attribute.AbstractAttribute;
import lorlara.tresos.datamodel2.data.node.INode;

public class VariantAttribute extends AbstractAttribute {

	/** A system condition: its binding time and formula. */
	public static class SysCond {

		private String bindingTime;
		private final StringBuilder formula = new StringBuilder();

		public String getBindingTime() {
			return bindingTime;
		}

		public void setBindingTime(String bindingTime) {
			this.bindingTime = bindingTime;
		}

		/** Appends a part of the formula (null adds nothing). */
		public void addFormulaPart(String part) {
			if (part != null) {
				formula.append(part);
			}
		}

		public String getFormula() {
			return formula.length() == 0 ? null : formula.toString();
		}
	}

	/** A post-build variant condition: the criterion it matches and the condition value. */
	public static class PostBuildVariantCondition {

		private String matchingCriterionRef;
		private SysCond condition;

		public String getMatchingCriterionRef() {
			return matchingCriterionRef;
		}

		public void setMatchingCriterionRef(String matchingCriterionRef) {
			this.matchingCriterionRef = matchingCriterionRef;
		}

		public SysCond getCondition() {
			return condition;
		}

		public void setCondition(SysCond condition) {
			this.condition = condition;
		}

		/** True for a condition without criterion: it only selects which loadable is loaded. */
		public boolean refersToLoadables() {
			return matchingCriterionRef == null;
		}

		@Override
		public String toString() {
			return matchingCriterionRef + " == " + (condition == null ? null : condition.getFormula());
		}
	}

	private String shortLabel;
	private List<PostBuildVariantCondition> pbvConditions = new ArrayList<PostBuildVariantCondition>();

	public VariantAttribute(String name) {
		super(name, IAutosarConstants.TYPE_ATTR_VARIANT, false);
	}

	public String getShortLabel() {
		return shortLabel;
	}

	public void setShortLabel(String shortLabel) {
		this.shortLabel = shortLabel;
	}

	public void addPbvCond(PostBuildVariantCondition condition) {
		pbvConditions.add(condition);
	}

	public List<PostBuildVariantCondition> getPbvConditions() {
		return pbvConditions;
	}

	/** One value per condition: "criterion == value". */
	@Override
	public String[] getValues(INode node) {
		String[] values = new String[pbvConditions.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = pbvConditions.get(i).toString();
		}
		return values;
	}

	@Override
	public Object clone() {
		VariantAttribute copy = (VariantAttribute) super.clone();
		copy.pbvConditions = new ArrayList<PostBuildVariantCondition>(pbvConditions);
		return copy;
	}
}
