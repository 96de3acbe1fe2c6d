-- Makes Moneydb.sqlite, the menu database Home copies into place (DatabaseHelper.createDatabase):
--   sqlite3 Moneydb.sqlite < Moneydb.sql
-- Rows are read in table order; a menu row's position picks its icon.
PRAGMA user_version = 2;

CREATE TABLE tblAgentMenu (Name TEXT);
INSERT INTO tblAgentMenu (Name) VALUES ('Customer Services'), ('Remittance'), ('Bill Collection'),
  ('Today''s Transactions'), ('Self Care');

-- mm_Name: the Myanmar labels CusMenu's _mm constants match.
CREATE TABLE tblCusMenu (Name TEXT, mm_Name TEXT);
INSERT INTO tblCusMenu (Name, mm_Name) VALUES
  ('Send Money', char(0x1031,0x1004,0x103c,0x1015,0x102d,0x102f,0x1095)),
  ('Request Money', char(0x1031,0x1004,0x103c,0x1031,0x1010,0x102c,0x1004,0x1039,0x1038)),
  ('View Transaction', char(0x1019,0x103d,0x1010,0x1039,0x1010,0x1019,0x1039,0x1038)),
  ('Airtime Topup', 'Airtime Topup');

-- Menu_ID 1: the agent's row too (one row, the first icon); Menu_ID 2: customers only.
CREATE TABLE tblSelfCare (Menu_ID INTEGER, Name TEXT);
INSERT INTO tblSelfCare (Menu_ID, Name) VALUES (1, 'Balance Alert'), (2, 'Change Password'),
  (2, 'Change Security Question & Answer'), (2, 'Change Address'), (2, 'Change Preference');

CREATE TABLE tblCus_Services (Name TEXT);
INSERT INTO tblCus_Services (Name) VALUES ('Cash In'), ('Cash Out'), ('Pickup'), ('View Transaction'),
  ('KYC Upgrade'), ('Upgrade Guest to Customer');

CREATE TABLE tblManage (Name TEXT);
CREATE TABLE tblRegistration (FName TEXT, LName TEXT, Menu_ID INTEGER, PhNo TEXT, Password TEXT);
CREATE TABLE tblSendMoney (CusID INTEGER, ReciName TEXT, ReciPh TEXT, Amount TEXT, Msg TEXT, Fee INTEGER);
