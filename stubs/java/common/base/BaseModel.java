// Stand-in for the ad library's BaseModel (the library is not served here): a list item whose
// model id 1 marks an ad slot.
package common.base;

public class BaseModel {
    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
