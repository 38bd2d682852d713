package com.selrilia.home.activity.life.projecter;

/**
 * Data for one row of SeekBarDialog. The id links a bar to its item, the min and max texts are
 * labels only, and currentValue is progress on the 0–100 scale.
 */
public class SeekBarItem
{
    private String id;
    private String name;
    private String minValueText;
    private String maxValueText;
    private int currentValue;

    public SeekBarItem()
    {
    }

    /**
     * progress becomes currentValue and is not range-checked here; the bar clamps it on display.
     */
    public SeekBarItem(String id, String name, String min, String max, int progress)
    {
        super();
        this.id = id;
        this.name = name;
        this.minValueText = min;
        this.maxValueText = max;
        this.currentValue = progress;
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the minValueText
     */
    public String getMinValueText()
    {
        return minValueText;
    }

    /**
     * @param minValueText
     *            the minValueText to set
     */
    public void setMinValueText(String minValueText)
    {
        this.minValueText = minValueText;
    }

    /**
     * @return the maxValueText
     */
    public String getMaxValueText()
    {
        return maxValueText;
    }

    /**
     * @param maxValueText
     *            the maxValueText to set
     */
    public void setMaxValueText(String maxValueText)
    {
        this.maxValueText = maxValueText;
    }

    /**
     * @return the currentValue
     */
    public int getCurrentValue()
    {
        return currentValue;
    }

    /**
     * @param currentValue
     *            the currentValue to set
     */
    public void setCurrentValue(int currentValue)
    {
        // The dialog calls this during user drags with the bar's progress, 0 to 100.
        this.currentValue = currentValue;
    }

}
