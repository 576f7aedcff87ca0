/*
 * Maps a prescription reply read by Gson: a status string beside one prescription object. That
 * object holds complain, advice, a name and age, ids, timestamps, the specialist with a nested
 * profile, the user, and lists of drugs and investigations. Each nested type is a static class
 * named in lowercase after the JSON key it models, and the field holding it shares that name.
 * Every leaf value, ids and age included, is a String. Every class exposes public fields beside
 * its accessors, so both routes read and write the same state.
 */
package com.zalrinex.lite.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * prescription stays null when the reply has no such key, so callers check it before reading any
 * nested field.
 */
public class PrescriptionResponseModel {

    /**
     * Field and type are both named prescription. In this declaration the first word is read as
     * the type, while the accessors below write PrescriptionResponseModel.prescription to name the
     * type without ambiguity.
     */
    @Expose
    @SerializedName("prescription")
    public prescription prescription;
    @Expose
    @SerializedName("status")
    public String status;

    /**
     * Returns the object Gson filled, not a copy, so changes made through it show in this reply.
     */
    public PrescriptionResponseModel.prescription getPrescription() {
        return prescription;
    }

    public void setPrescription(PrescriptionResponseModel.prescription prescription) {
        this.prescription = prescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without an outer PrescriptionResponseModel. Inside
     * it, specialist, drugs, investigations and user are each both a field and a nested type,
     * which is why the types are written out in full. In expressions Java takes a bare name as the
     * variable, which hides the type of the same name.
     */
    public static class prescription {

        @Expose
        @SerializedName("complain")
        public String complain;
        @Expose
        @SerializedName("advice")
        public String advice;
        @Expose
        @SerializedName("name")
        public String name;
        /**
         * Age is a String, so it is shown as sent and any arithmetic needs parsing first; a JSON
         * number still reads in as its text.
         */
        @Expose
        @SerializedName("age")
        public String age;
        @Expose
        @SerializedName("created_at")
        public String created_at;
        @Expose
        @SerializedName("updated_at")
        public String updated_at;
        /**
         * question_id, specialist_id and user_id are Strings here, while ModelPersonalizeStream
         * keeps question_id and specialist_id as ints, so comparing across the two needs a
         * conversion.
         */
        @Expose
        @SerializedName("question_id")
        public String question_id;
        @Expose
        @SerializedName("specialist_id")
        public String specialist_id;
        @Expose
        @SerializedName("user_id")
        public String user_id;
        @Expose
        @SerializedName("specialist")
        public PrescriptionResponseModel.prescription.specialist specialist;
        /**
         * Both lists are null, not empty, when their key is missing, and keep the JSON array's
         * order.
         */
        @Expose
        @SerializedName("drugs")
        public List<PrescriptionResponseModel.prescription.drugs> drugs;
        @Expose
        @SerializedName("investigations")
        public List<PrescriptionResponseModel.prescription.investigations> investigations;
        /**
         * Nested object holding only gender and id; null when the key is absent.
         */
        @Expose
        @SerializedName("user")
        public PrescriptionResponseModel.prescription.user user;

        public PrescriptionResponseModel.prescription.user getUser() {
            return user;
        }

        public void setUser(PrescriptionResponseModel.prescription.user user) {
            this.user = user;
        }

        public String getComplain() {
            return complain;
        }

        public void setComplain(String complain) {
            this.complain = complain;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getSpecialist_id() {
            return specialist_id;
        }

        public void setSpecialist_id(String specialist_id) {
            this.specialist_id = specialist_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public PrescriptionResponseModel.prescription.specialist getSpecialist() {
            return specialist;
        }

        public void setSpecialist(PrescriptionResponseModel.prescription.specialist specialist) {
            this.specialist = specialist;
        }

        public List<PrescriptionResponseModel.prescription.drugs> getDrugs() {
            return drugs;
        }

        public void setDrugs(List<PrescriptionResponseModel.prescription.drugs> drugs) {
            this.drugs = drugs;
        }

        public List<PrescriptionResponseModel.prescription.investigations> getInvestigations() {
            return investigations;
        }

        public void setInvestigations(List<PrescriptionResponseModel.prescription.investigations> investigations) {
            this.investigations = investigations;
        }

        /**
         * Prints drugs and investigations first through List.toString, which calls each element's
         * own toString, then the scalar fields and the specialist. user is left out. A null list
         * or object prints as null; for example, a reply with no drugs key gives drugs=null.
         */
        @Override
        public String toString() {
            return "prescription{" +
                    "drugs=" + drugs +
                    ", investigations=" + investigations +
                    ", complain='" + complain + '\'' +
                    ", advice='" + advice + '\'' +
                    ", name='" + name + '\'' +
                    ", age='" + age + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", question_id='" + question_id + '\'' +
                    ", specialist_id='" + specialist_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", specialist=" + specialist +
                    '}';
        }

        /**
         * Both fields are Strings and stay null when their keys are missing; toString prints id
         * before gender.
         */
        public static class user {
            @Expose
            @SerializedName("gender")
            public String gender;

            @Expose
            @SerializedName("id")
            public String id;

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
            @Override
            public String toString() {
                return "user{" +
                        "id='" + id + '\'' +
                        ", gender='" + gender + '\'' +
                        '}';
            }
        }

        /**
         * Holds id, f_name, l_name, email and a nested profile. Its toString includes the
         * profile's own toString, so printing a prescription prints the designation too.
         */
        public static class specialist {

            @Expose
            @SerializedName("id")
            public String id;
            @Expose
            @SerializedName("f_name")
            public String f_name;
            @Expose
            @SerializedName("l_name")
            public String l_name;
            @Expose
            @SerializedName("email")
            public String email;
            /**
             * Null when the key is missing, which toString shows as specialist_profile=null.
             */
            @Expose
            @SerializedName("specialist_profile")
            public PrescriptionResponseModel.prescription.specialist.specialist_profile specialist_profile;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getF_name() {
                return f_name;
            }

            public void setF_name(String f_name) {
                this.f_name = f_name;
            }

            public String getL_name() {
                return l_name;
            }

            public void setL_name(String l_name) {
                this.l_name = l_name;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public PrescriptionResponseModel.prescription.specialist.specialist_profile getSpecialist_profile() {
                return specialist_profile;
            }

            public void setSpecialist_profile(PrescriptionResponseModel.prescription.specialist.specialist_profile specialist_profile) {
                this.specialist_profile = specialist_profile;
            }

            @Override
            public String toString() {
                return "specialist{" +
                        "id='" + id + '\'' +
                        ", f_name='" + f_name + '\'' +
                        ", l_name='" + l_name + '\'' +
                        ", email='" + email + '\'' +
                        ", specialist_profile=" + specialist_profile +
                        '}';
            }

            /**
             * Holds only designation, with a getter but no setter, so code other than Gson sets it
             * through the public field.
             */
            public static class specialist_profile {

                @Expose
                @SerializedName("designation")
                public String designation;

                public String getDesignation() {
                    return designation;
                }

                @Override
                public String toString() {
                    return "specialist_profile{" +
                            "designation='" + designation + '\'' +
                            '}';
                }
            }
        }

        /**
         * One entry of the drugs list with name, dose and duration, all Strings kept as sent, so a
         * duration is never turned into a number here.
         */
        public static class drugs {
            @Expose
            @SerializedName("dose")
            public String dose;
            @Expose
            @SerializedName("duration")
            public String duration;
            @Expose
            @SerializedName("name")
            public String name;

            public String getDose() {
                return dose;
            }

            public void setDose(String dose) {
                this.dose = dose;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Prints name first even though dose is declared first, so the printed order does not
             * follow the field order.
             */
            @Override
            public String toString() {
                return "drugs{" +
                        "name='" + name + '\'' +
                        ", dose='" + dose + '\'' +
                        ", duration='" + duration + '\'' +
                        '}';
            }
        }

        /**
         * One entry of the investigations list with its name and instruction, both Strings and
         * null when a key is absent.
         */
        public static class investigations {
            @Expose
            @SerializedName("instruction")
            public String instruction;
            @Expose
            @SerializedName("name")
            public String name;

            public String getInstruction() {
                return instruction;
            }

            public void setInstruction(String instruction) {
                this.instruction = instruction;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "investigations{" +
                        "name='" + name + '\'' +
                        ", instruction='" + instruction + '\'' +
                        '}';
            }
        }
    }

}
